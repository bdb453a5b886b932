package unnamed;

/** Told when the ranking menu picks a page (0 popular, 1 value for money, 2 top 100). */
public interface RankListener {
    void onStateChanged(int state);
}
