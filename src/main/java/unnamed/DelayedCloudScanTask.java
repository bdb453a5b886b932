/*
 * Runnable that delayedCloudScan posts; when run, it calls finishScan on its owner with the
 * request and channel it was built with.
 */
package unnamed;

class DelayedCloudScanTask implements Runnable {

    final SecurityCmdHandler owner;
    final Pdu request;
    final PduSession channel;

    DelayedCloudScanTask(SecurityCmdHandler owner, Pdu request, PduSession channel) {
        super();
        this.owner = owner;
        this.request = request;
        this.channel = channel;
    }

    @Override
    public void run() {
        owner.finishScan(request, channel);
    }

}
