/*
 * Second load step: parses the init load's raw JSON into hotPads and rankList, then posts code 6
 * and code 13, the latter with a delay argument of 1000. It expects hotJson, top100Json, top90Json
 * and padInfo from a successful init load.
 */
package unnamed;

class RankListThread extends Thread
{
    final PadRankLoader owner;

    RankListThread(PadRankLoader loader)
    {
        owner = loader;
    }

    @Override
    public void run()
    {
        owner.hotPads = owner.parseHotRank();
        owner.rankList = owner.parseTop100();
        // Ranks 11 to 100 follow the top rows, so an own row at index 0 shifts every later offset
        // by one.
        owner.rankList.addAll(owner.parseTop90());
        DeviceInfoUtil.sendDelayedMessage(owner.handler, 6, -1, -1, null, 0);
        DeviceInfoUtil.sendDelayedMessage(owner.handler, 13, -1, -1, null, 1000);
        owner.listThread = null;
    }
}
