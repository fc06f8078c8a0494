// Stand-in for HMS Game Service: a ranking as the console defines it.
package com.huawei.hms.jos.games.ranking;

public class Ranking
{
    private final String _rankingId;
    private final String _rankingDisplayName;

    public Ranking( String rankingId, String rankingDisplayName )
    {
        _rankingId = rankingId;
        _rankingDisplayName = rankingDisplayName;
    }

    public String getRankingId() { return _rankingId; }

    public String getRankingDisplayName() { return _rankingDisplayName; }
}
