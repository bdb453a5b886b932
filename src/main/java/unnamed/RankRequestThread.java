/*
 * Runs one rank request on its own thread, then clears the owner's rankThread so requestRank can
 * start another.
 */
package unnamed;

class RankRequestThread extends Thread {
  final PadRankRequester owner;
  
  private HttpEventListener callback;

  private long score;

  public RankRequestThread(PadRankRequester owner, long score, HttpEventListener callback) {
      this.owner = owner;
    this.score = score;
    this.callback = callback;
  }

  @Override
  public void run() {
    owner.fetchPadRank(score, callback);
      owner.rankThread = null;
  }
}
