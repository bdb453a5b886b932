package unnamed;

/** Told when a ranking workspace switches screen (0 the list, 1 the details of entry data). */
public interface RankCallback {
    void onScreenChanged(int mode, int data);
}
