/*
 * Swaps two entries in MainScreen's per-page item lists during a drag, then redraws both pages.
 * The dragged item is at index from on a page offset from currentPage by pages, and the target is
 * at index to on currentPage. After the swap the source page's adapter is marked dirty and the
 * current page's clean. The two methods differ only in the sign of that offset.
 */
package unnamed;

import com.qihoo360.mobilesafe.index.MainScreen;
import com.qihoo360.mobilesafe.index.view.DiskPage;

import java.util.ArrayList;

public class ItemSwapListener implements DragCallback {
    final MainScreen screen;

    public ItemSwapListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onItemMoved(int from, int to, int pages) {
        try {
            ListItem draggedItem = (ListItem) ((ArrayList) screen.pageItems.get(screen.currentPage - pages))
                    .get(from);
            ListItem targetItem = (ListItem) ((ArrayList) screen.pageItems.get(screen.currentPage)).get(to);
            // Entries whose id is -1 are never swapped. Each add-then-remove pair replaces one
            // slot in place: with [A,B,C], from 1 and target X, add(1,X) gives [A,X,B,C] and
            // remove(2) gives [A,X,C]. When pages is 0 both lists are the same and the items still
            // trade places, so [A,B,C] with from 0 and to 2 becomes [C,B,A].
            if (null != draggedItem && -1 != draggedItem.getId() && null != targetItem && -1 != targetItem.getId()) {
                ((ArrayList) screen.pageItems.get(screen.currentPage - pages)).add(from, targetItem);
                ((ArrayList) screen.pageItems.get(screen.currentPage - pages)).remove(from + 1);
                ((ArrayList) screen.pageItems.get(screen.currentPage)).add(to, draggedItem);
                ((ArrayList) screen.pageItems.get(screen.currentPage)).remove(to + 1);

                ((DiskPage) screen.pages.get(screen.currentPage - pages)).getAdapter().setDirty(true);
                ((DiskPage) screen.pages.get(screen.currentPage - pages)).getAdapter().notifyDataSetChanged();
                ((DiskPage) screen.pages.get(screen.currentPage)).getAdapter().setDirty(false);
                ((DiskPage) screen.pages.get(screen.currentPage)).getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            // 触摸到不存在的项时忽略
        }
    }

    @Override
    public void onItemDropped(int from, int to, int pages) {
        try {
            // Here the source page is currentPage + pages, where onItemMoved uses currentPage -
            // pages.
            ListItem draggedItem = (ListItem) ((ArrayList) screen.pageItems.get(screen.currentPage + pages))
                    .get(from);
            ListItem targetItem = (ListItem) ((ArrayList) screen.pageItems.get(screen.currentPage)).get(to);
            if (null != draggedItem && -1 != draggedItem.getId() && null != targetItem && -1 != targetItem.getId()) {
                ((ArrayList) screen.pageItems.get(screen.currentPage + pages)).add(from, targetItem);
                ((ArrayList) screen.pageItems.get(screen.currentPage + pages)).remove(from + 1);
                ((ArrayList) screen.pageItems.get(screen.currentPage)).add(to, draggedItem);
                ((ArrayList) screen.pageItems.get(screen.currentPage)).remove(to + 1);

                ((DiskPage) screen.pages.get(screen.currentPage + pages)).getAdapter().setDirty(true);
                ((DiskPage) screen.pages.get(screen.currentPage + pages)).getAdapter().notifyDataSetChanged();
                ((DiskPage) screen.pages.get(screen.currentPage)).getAdapter().setDirty(false);
                ((DiskPage) screen.pages.get(screen.currentPage)).getAdapter().notifyDataSetChanged();
            }
        } catch (Exception e) {
            // 触摸到不存在的项时忽略
        }
    }
}
