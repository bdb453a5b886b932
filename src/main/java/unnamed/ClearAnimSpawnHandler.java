/*
 * Builds animation objects for the view on the looper it is given, then asks the view to redraw.
 * Message 0 creates arg1 rising junk sprites. Message 1 creates the tip overlay from the type, the
 * item count and the boxed Long size. Message 2 loads the background ball and particle images.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo360.mobilesafe.window.clearanim.ClearAnimView;

public class ClearAnimSpawnHandler extends Handler {
    final ClearAnimView this0;

    public ClearAnimSpawnHandler(ClearAnimView view, Looper looper) {
        super(looper);
        this0 = view;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                int count = msg.arg1;
                IconRiseAnimation[] sprites = new IconRiseAnimation[count];
                Bitmap gas = ClearAnimView.getAnimResources(this0).loadBitmap("junk_gas");
                // Each next() yields a distinct value from 0 to 2, so count must not exceed 3;
                // past that, the picker's bound reaches zero and nextInt throws. Piece ids run
                // from 1 to 3.
                RandomPicker piecePicker = new RandomPicker(3);
                for (int i = 0; i < count; i++) {
                    int pieceId = piecePicker.next() + 1;
                    sprites[i] = new IconRiseAnimation(
                            ClearAnimView.getAnimResources(this0).loadBitmap("junk_" + pieceId), gas);
                }
                for (IconRiseAnimation s : sprites) {
                    // Bounds are set on every sprite before any of them starts.
                    s.setBounds(this0.getWidth(), this0.getHeight());
                }
                RandomPicker slotPicker = new RandomPicker(ClearAnimView.getBarPositions(this0).length);
                for (IconRiseAnimation s : sprites) {
                    int slot = slotPicker.next();
                    // Slots are distinct, so count must not exceed the number of bar positions.
                    // The second argument ranges from 150 to 290 in steps of 10.
                    s.start(ClearAnimView.getBarPositions(this0)[slot], slotPicker.nextInt(15) * 10 + 150);
                }
                ClearAnimView.setSprites(this0, sprites);
                this0.postInvalidate();
                break;
            case 1:
                int type = msg.arg1;
                int itemCount = msg.arg2;
                long interval = ((Long)msg.obj).longValue();
                CleanTipView tip = new CleanTipView(ClearAnimView.getAnimResources(this0),
                        type, itemCount, interval, ClearAnimView.getContinuousCount(this0));
                // An invalid tip hides the view instead of being shown.
                if (!tip.valid) {
                    this0.hide();
                    break;
                }
                tip.setPosition(this0.getWidth(), this0.getHeight());
                tip.setListener(this0);
                tip.start();
                ClearAnimView.setOverlayAnim(this0, tip);
                this0.postInvalidate();
                break;
            case 2:
                ClearAnimView.getBackgroundBall(this0).init(ClearAnimView.getAnimResources(this0));
                ClearAnimView.getParticles(this0).loadImage(ClearAnimView.getAnimResources(this0));
                break;
            default:
                break;
        }
    }
}
