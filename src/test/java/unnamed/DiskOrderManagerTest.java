package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The order of the home screen's disks, as the home screen reads it on start and saves it on exit.
 */
@RunWith(RobolectricTestRunner.class)
public class DiskOrderManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static ArrayList<ListItem> page(int... ids) {
        ArrayList<ListItem> items = new ArrayList<ListItem>();
        for (int id : ids) {
            ListItem item = new ListItem();
            item.setId(id);
            items.add(item);
        }
        return items;
    }

    @Test
    public void aChangedOrderIsSavedAndReadBackAcrossPages() {
        List<ListItem> before = page(100, 101, 102, 103, 105, 106, 107, 108, 101);
        List<ArrayList<ListItem>> pages = new ArrayList<ArrayList<ListItem>>();
        pages.add(page(101, 102, 100, 103, 105, 106, 107, 108));
        pages.add(page(101, -1));

        new DiskOrderManager(context).saveOrderIfChanged(pages, before);

        assertArrayEquals(new int[] {101, 102, 100, 103, 105, 106, 107, 108, 101},
                new DiskOrderManager(context).getOrder());
    }

    @Test
    public void anUnchangedOrderWritesNoFile() {
        List<ArrayList<ListItem>> pages = new ArrayList<ArrayList<ListItem>>();
        pages.add(page(100, 101, 102));

        new DiskOrderManager(context).saveOrderIfChanged(pages, page(100, 101, 102));

        assertFalse(new File(context.getFilesDir(), "disk_order_v1.dat").exists());
    }
}
