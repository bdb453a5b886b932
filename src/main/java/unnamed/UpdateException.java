package unnamed;

/**
 * A failed step of the update, as UpdateManager.notifyError reports it: getCode() names the step,
 * getErrorText() gives the recorded error codes and getDetails() the messages.
 */
public abstract class UpdateException {

    public abstract int getCode();

    public abstract String getDetails();

    public abstract String getErrorText();
}
