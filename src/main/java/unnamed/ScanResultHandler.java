/*
 * Merges one scan result entry into the AppInfo in the task's app list whose key matches. It
 * updates status, flags, level and a description taken from the extra JSON. Any change queues the
 * app in changedApps and notifies the listener. The loop ends at the first key match.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class ScanResultHandler implements EntryCallback {
    final AppScanTask task;

    ScanResultHandler(AppScanTask task) {
        this.task = task;
    }

    @Override
    public boolean onEntry(String key, int status, int level, String extra, int flags) {
        boolean changed = false;
        for(AppInfo app : (ArrayList<AppInfo>) this.task.apps) {
            if(this.task.isCancelled()) {
                // When cancelled mid-loop, the method returns whether anything has changed so far;
                // otherwise it returns true.
                return changed;
            }

            if(key == null || !key.equals(app.key)) {
                continue;
            }

            // When hasFlag accepts the flags, the reported status is ignored, and an untrusted app
            // is set to status 3.
            if(this.task.hasFlag(flags)) {
                if(!app.isTrusted()) {
                    app.status = 3;
                    changed = true;
                }
            } else {
                // An app above 100 is not reset by a zero status; breaking here also skips the
                // flags, level and extra updates.
                if(app.status > 100 && status == 0) {
                    break;
                }

                if(app.getStatus() != status) {
                    app.status = status;
                    changed = true;
                }
            }

            if(app.flags != flags) {
                app.flags = flags;
                changed = true;
            }

            // Level only rises: a stored 2 with an incoming 1 stays 2.
            if(app.level < level) {
                app.level = level;
                changed = true;
            }

            if(TextUtils.isEmpty(extra)) {
                app.extra = null;
            } else {
                try {
                    JSONObject object = new JSONObject(extra);
                    // The descr key moves into description and the rest becomes extra, e.g.
                    // {"descr":"x","a":1} gives description x and extra {"a":1}.
                    if(object.has("descr")) {
                        String description = object.getString("descr");
                        if(!TextUtils.isEmpty(description) && (TextUtils.isEmpty(app.description) || !app.description.equals(description))) {
                            app.description = description;
                            changed = true;
                        }

                        object.remove("descr");
                        app.extra = object.toString();
                    } else {
                        app.extra = extra;
                    }
                } catch (JSONException e) {
                    // On malformed JSON, the previous extra value is left in place.
                    Log.e("CST", "", e);
                }
            }

            if(changed) {
                this.task.changedApps.add(app);
                this.task.listener.onItemUpdated(app);
            }
            break;
        }

        return true;
    }
}
