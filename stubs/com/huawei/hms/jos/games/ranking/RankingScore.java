// Stand-in for HMS Game Service: a player's best score on a ranking, with its rank.
package com.huawei.hms.jos.games.ranking;

public class RankingScore
{
    private final long _playerRank;
    private final long _playerRawScore;
    private final String _scoreOwnerDisplayName;

    public RankingScore( long playerRank, long playerRawScore, String scoreOwnerDisplayName )
    {
        _playerRank = playerRank;
        _playerRawScore = playerRawScore;
        _scoreOwnerDisplayName = scoreOwnerDisplayName;
    }

    public long getPlayerRank() { return _playerRank; }

    public long getPlayerRawScore() { return _playerRawScore; }

    public String getScoreOwnerDisplayName() { return _scoreOwnerDisplayName; }
}
