/*
 * Fetches server details for one row of rankList in the background and posts code 8 on failure or
 * 9 on success, with the row position. The response is left in the loader's detailJson, where
 * DetailParseThread reads it.
 */
package unnamed;

class BrandModelThread extends Thread
{
    final PadRankLoader owner;
    RankEntry model;
    int position;

    public BrandModelThread(PadRankLoader loader, int p)
    {
        owner = loader;
        // The entry is read on the calling thread when the thread is built, so rankList must
        // already hold index p.
        model = (RankEntry) owner.rankList.get(p);
        position = p;
    }

    @Override
    public void run()
    {
        owner.detailJson = owner.fetchBrandModel(model);
        if (owner.detailJson != null)
        {
            DeviceInfoUtil.sendDelayedMessage(owner.handler, 9, position, -1, null, 0);
        }
        else
        {
            DeviceInfoUtil.sendDelayedMessage(owner.handler, 8, position, -1, null, 0);
        }
        // Clearing the field lets startBrandModelLoad start another fetch; calls made while this
        // one runs are dropped, not queued.
        owner.brandThread = null;
    }

}
