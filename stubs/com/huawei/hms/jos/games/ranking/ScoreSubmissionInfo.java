// Stand-in for HMS Game Service: a score submission's result, which the project does not read.
package com.huawei.hms.jos.games.ranking;

public class ScoreSubmissionInfo
{
}
