package unnamed;

/**
 * Declares download configuration setters and allow or deny queries with no logic here;
 * DownloadPolicyFactory supplies an implementation from RootManager.
 */
public interface DownloadPolicy {
    void reset();
    void setWifiOnly(boolean b);
    void setRetryLimit(int maxRetries);
    void setAutoResume(boolean auto);
    void setMaxConcurrent(int max);

    void setNotify(boolean enable);

    boolean isNetworkAllowed(boolean b);

    boolean isAllowed(boolean newDownload, boolean roaming);

    boolean isRoamingAllowed(boolean b);

    void setSyncEnabled(boolean enabled);
}
