/*
 * Runs a frame loop for animations on this handler's thread, using lists fetched from Animation2's
 * static holders. A start message (what 0) drains the pending list: animations with no start delay
 * run at once, and delayed ones join the active list. A frame message (what 1) skips that step.
 * Both then run and retire active animations that Animation2.isFinished reports done, call advance
 * on the animations list, and apply a frame for each one that returned true. While callAgain holds
 * and either list is non-empty, the handler reposts a frame message to itself, so one loop keeps
 * running until no work is left.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;

class AnimationHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        // Frame messages leave this true so the loop keeps rescheduling itself; a start message
        // overwrites it below.
        boolean callAgain = true;
        ArrayList<Animation2> animations = Animation2.animations.get();
        ArrayList<Animation2> activeAnimations = Animation2.activeAnimations.get();
        switch (msg.what) {
            // Start message: run pending animations without delay right away,
            // delayed ones join the active list
            case 0:
                ArrayList<Animation2> pendingAnimations = Animation2.pendingAnimations.get();
                // True only when both lists were empty before this start, meaning no frame loop
                // was already posting messages. Example: with 2 animations already advancing, this
                // is false, and the running loop picks up the new entries instead of a second loop
                // starting.
                callAgain = (animations.size() <= 0 && activeAnimations.size() <= 0);
                // Each pass runs on a snapshot and clears the shared list first, so pending
                // entries added while run() executes go to the next pass instead of changing the
                // list being iterated.
                while (pendingAnimations.size() > 0) {
                    ArrayList<Animation2> pending = (ArrayList<Animation2>) pendingAnimations
                            .clone();
                    pendingAnimations.clear();
                    final int count = pending.size();
                    for (int i = 0; i < count; ++i) {
                        Animation2 animation = pending.get(i);
                        if (animation.startDelay == 0) {
                            animation.run();
                        } else {
                            activeAnimations.add(animation);
                        }
                    }
                }
                break;
            // Frame message
            case 1:
                break;
            default:
                // Any other message code is ignored, and no frame work is done.
                return;
        }

        // Main animation processing
        // currentTime has the current time
        final long currentTime = AnimationUtils.currentAnimationTimeMillis();

        // Determine which activeAnimations have executed and run them
        ArrayList<Animation2> endingAnims = Animation2.finishedAnimations.get();
        // Animations that advanced in this frame
        ArrayList<Animation2> unchainedAnims = Animation2.updatedAnimations.get();
        // Finished animations are only collected here and removed in a second pass, so
        // activeAnimations is never changed while it is being indexed.
        int numActiveAnims = activeAnimations.size();
        for (int i = 0; i < numActiveAnims; ++i) {
            Animation2 animation = activeAnimations.get(i);
            if (Animation2.isFinished(animation, currentTime)) {
                endingAnims.add(animation);
            }
        }
        if (endingAnims.size() > 0) {
            for (int i = 0; i < endingAnims.size(); ++i) {
                Animation2 animation = endingAnims.get(i);
                animation.run();
                // The ended flag is set after run(), and the animation is then dropped from the
                // active list so it is not checked again next frame.
                animation.ended = true;
                activeAnimations.remove(animation);
            }
            endingAnims.clear();
        }

        // Advance all animations, given their new currentTime
        int count = animations.size();
        for (int i = 0; i < count; ++i) {
            Animation2 animation = animations.get(i);
            if (animation.advance(currentTime)) {
                unchainedAnims.add(animation);
            }
            // If advance shrank the list, the current entry removed itself: step i and count back
            // so the element that slid into slot i is not skipped. Example: count 3, entry 1
            // removes itself, count becomes 2, i returns to 0, and ++i then visits the former
            // entry 2.
            if (animations.size() != count) {
                --count;
                --i;
                unchainedAnims.remove(animation);
            }
        }
        // Frames are applied only after every advance call, so applyFrame sees all animations at
        // the same currentTime.
        if (unchainedAnims.size() > 0) {
            for (int i = 0; i < unchainedAnims.size(); ++i) {
                Animation2 animation = unchainedAnims.get(i);
                Animation2.applyFrame(animation);
            }
            unchainedAnims.clear();
        }
        // If there are still active or delayed activeAnimations, call
        // the frame animator again
        if (callAgain && (!animations.isEmpty() || !activeAnimations.isEmpty())) {
            // The delay subtracts this pass's own duration from frameDelay and is clamped at 0.
            // Example: frameDelay 10 and a 4 ms pass give 6 ms; a 15 ms pass gives 0.
            sendEmptyMessageDelayed(1,
                    Math.max(0, Animation2.frameDelay -
                            (AnimationUtils.currentAnimationTimeMillis() - currentTime)));
        }
    }
}
