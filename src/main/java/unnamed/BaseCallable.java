package unnamed;

import java.util.concurrent.Callable;

/**
 * A Callable that carries the parameters AsyncTask.executeOnExecutor hands to the background step.
 */
public abstract class BaseCallable implements Callable {
	public Object[] params;
}
