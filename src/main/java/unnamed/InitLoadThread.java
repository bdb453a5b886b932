/*
 * Performs the first load step in a fixed order: it reports stats, fetches the device price,
 * resolves the device's own scores, then downloads the popular list and both rank ranges as raw
 * JSON into the loader. It posts code 4 when all three downloads returned JSON and code 5 on any
 * failure, leaving parsing to RankListThread.
 */
package unnamed;

class InitLoadThread extends Thread
{
    final PadRankLoader owner;

    InitLoadThread(PadRankLoader loader)
    {
        owner = loader;
    }

    @Override
    public void run()
    {
        // This runs before any rank request, and its outcome does not affect the result code.
        SpeedStatsWorker.report(owner.context, owner.proxyConfig, owner.proxyHttpClient, owner.proxyHost);

        // 获取当前机型的价格
        owner.price = owner.fetchPrice();
        // Only -1 (request or retcode failure) aborts here; 0, meaning no known price, continues.
        if (owner.price == -1)
        {
            DeviceInfoUtil.sendDelayedMessage(owner.handler, 5, -1, -1, null, 0);
            owner.initThread = null;
            return;
        }

        // 初次组装设备分数的信息
        owner.padInfo = owner.readLocalPadInfo();

        // 如果本地设备总分为-1，从服务器上重新获取其分数.
        if (owner.padInfo.total == -1)
        {
            owner.padJson = owner.fetchModelPoint();
            if (owner.padJson == null)
            {
                DeviceInfoUtil.sendDelayedMessage(owner.handler, 5, -1, -1, null, 0);
                owner.initThread = null;
                return;
            }
            // parsePadInfo gives total 0 when the server data cannot be parsed, so the rank
            // queries below then send a point of 0.
            owner.padInfo = owner.parsePadInfo();
        }

        // 获取热门机型。
        owner.hotJson = owner.fetchPopular();

        // 获取排名第1至10的设备及自身的排名.
        owner.top100Json = owner.fetchModelRankByPad(true, 1, 10, owner.padInfo.total);

        // 获取排名第11至100的设备.
        owner.top90Json = owner.fetchModelRankByPad(false, 11, 100, owner.padInfo.total);

        int state;
        // Only the presence of JSON is checked here; a nonzero retcode is handled later by the
        // parse methods.
        if (owner.hotJson == null || owner.top100Json == null || owner.top90Json == null)
        {
            state = 5;
            DeviceInfoUtil.sendDelayedMessage(owner.handler, state, -1, -1, null, 0);
        }
        else
        {
            state = 4;
            DeviceInfoUtil.sendDelayedMessage(owner.handler, state, -1, -1, null, 0);
        }
        owner.initThread = null;
    }

}
