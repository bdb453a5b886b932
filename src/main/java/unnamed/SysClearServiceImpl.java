/*
 * Server-side methods of the cleaning service. Each runs CallerVerifier.check and then looks up
 * the module by id through SysOptiHelper.getModule, which creates it on first use, and forwards
 * the call. An unknown id or any exception gives 3 for int results, null for getEntries, and no
 * action for pause and resume.
 */
package unnamed;

import java.util.List;

class SysClearServiceImpl extends SysClearServiceStub {

	final SysOptiHelper helper;

	SysClearServiceImpl(SysOptiHelper helper) {
		this.helper = helper;
	}

	public int startClear(int moduleId, int[] typeFilter, ProgressCallback result) {
		// The check runs outside the try, so whatever it throws is not turned into the 3 status.
		CallerVerifier.check("SysOptiServiceHelper");
		try {
			ClearTask module = helper.getModule(moduleId);
			if (module != null) {
				return module.startClear(typeFilter, result);
			}
			return 3;
		} catch (Exception e) {
		}
		return 3;
	}

	public void pauseClear(int moduleId) {
		CallerVerifier.check("SysOptiServiceHelper");
		try {
			ClearTask module = helper.getModule(moduleId);
			if (module != null) {
				module.pause();
			}
		} catch (Exception e) {
		}
	}

	public void resumeClear(int moduleId) {
		CallerVerifier.check("SysOptiServiceHelper");
		try {
			ClearTask module = helper.getModule(moduleId);
			if (module != null) {
				module.resume();
			}
		} catch (Exception e) {
		}
	}

	public int queryCount(int moduleId) {
		CallerVerifier.check("SysOptiServiceHelper");
		try {
			ClearTask module = helper.getModule(moduleId);
			if (module != null) {
				// The count query answers with the module's getState value.
				return module.getState();
			}
			return 3;
		} catch (Exception e) {

		}
		return 3;
	}

	public List getEntries(int moduleId) {
		CallerVerifier.check("SysOptiServiceHelper");
		try {
			ClearTask module = helper.getModule(moduleId);
			if (module != null) {
				return module.getEntries();
			}
			return null;
		} catch (Exception e) {

		}
		return null;
	}

	public int startScan(int moduleId, int[] typeFilter,
			ProgressCallback callback) {
		CallerVerifier.check("SysOptiServiceHelper");
		try {
			ClearTask module = helper.getModule(moduleId);
			if (module != null) {
				return module.startScan(typeFilter, callback);
			}
			return 3;
		} catch (Exception e) {
		}
		return 3;
	}
}
