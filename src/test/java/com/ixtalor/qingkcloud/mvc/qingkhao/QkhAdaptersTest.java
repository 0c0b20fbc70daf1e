/*
 * Checks that the 轻快号 list adapters reset a reused row's image when the new item has no picture,
 * and that ViewPagerAdapter swaps its fragments. reused does a RecyclerView's part by hand: it
 * creates one holder, lays its row out 1080 px wide, binds item 0, waits until Picasso has put its
 * drawable into image_iv, binds item 1 into the same holder and returns the resource id the image
 * then shows. beans builds the item lists from short JSON with Gson, and run advances the
 * Robolectric main looper in 100 ms steps while the real loading threads get time.
 */
package com.ixtalor.qingkcloud.mvc.qingkhao;

import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.ixtalor.qingkcloud.R;
import com.ixtalor.qingkcloud.ServerFirst;
import com.ixtalor.qingkcloud.bean.QkhActivityBean;
import com.ixtalor.qingkcloud.bean.QkhInfomationBean;
import com.ixtalor.qingkcloud.bean.QkmarkRankBean;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ActivityListAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ConcernAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.InformationListAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.QKHRecommendAdapter;
import com.ixtalor.qingkcloud.mvc.qingkhao.adapter.ViewPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 轻快号 list adapters' rows as a RecyclerView reuses them: one holder bound to a row with a picture and,
 * once that picture shows, to a row without one. The pictures come from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class QkhAdaptersTest extends ServerFirst {
    /**
     * Pictures are fetched from this base address; the named files must exist there for row 0 to
     * get its picture.
     */
    private static final String IMG = "http://127.0.0.1:18089/img/";
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void contentRowsReusedForAnItemWithoutAPictureShowTheDefaultImage() throws Exception {
        // The second activity has no icon field, so it stays null in the bean.
        List<QkhActivityBean> activities = beans(QkhActivityBean[].class,
                "{activityLotteryTitle:'a',activityLotteryIcon:'" + IMG + "ad1.png'},{activityLotteryTitle:'b'}");
        assertEquals(R.mipmap.icon_qkh_defalut_img, reused(new ActivityListAdapter(activities, context)));
        List<QkhInfomationBean> news = beans(QkhInfomationBean[].class,
                "{microblogName:'a',microblogImg:'" + IMG + "ad2.png;'},{microblogName:'b',microblogImg:''}");
        assertEquals(R.mipmap.icon_qkh_defalut_img, reused(new InformationListAdapter(news, context)));
    }

    @Test
    public void accountRowsReusedForAnAccountWithoutALogoShowTheDefaultHead() throws Exception {
        List<QkmarkRankBean> accounts = beans(QkmarkRankBean[].class,
                "{qkMarkName:'a',qkMarkLogoUrl:'" + IMG + "qkh1.png'},{qkMarkName:'b',qkMarkLogoUrl:''}");
        // One account list drives both account adapters, each expected to show the small default
        // head.
        assertEquals(R.mipmap.icon_qkh_small_head, reused(new ConcernAdapter(accounts)));
        assertEquals(R.mipmap.icon_qkh_small_head, reused(new QKHRecommendAdapter(accounts)));
    }

    @Test
    public void thePagerShowsTheFragmentsThatReplaceItsList() {
        // A bare FragmentActivity hosts the pager because the adapter works through a
        // FragmentManager.
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        ViewPager pager = new ViewPager(activity);
        // The pager needs an id for the fragment manager to attach its pages.
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        Fragment old = new Fragment();
        ViewPagerAdapter adapter = new ViewPagerAdapter(activity.getSupportFragmentManager(),
                new ArrayList<>(Arrays.asList(old, new Fragment())));
        pager.setAdapter(adapter);
        // Idling runs the pending fragment transactions, so the first fragment is attached before
        // it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(old.isAdded());

        List<Fragment> next = Arrays.asList(new Fragment(), new Fragment());
        // After the list is replaced and the looper idles, the old fragment is gone and both new
        // ones are attached.
        adapter.setFragments(new ArrayList<>(next));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(old.isAdded());
        assertTrue(next.get(0).isAdded() && next.get(1).isAdded());
    }

    private static <T> List<T> beans(Class<T[]> type, String json) {
        // Wraps the objects in brackets to form an array; Gson reads the unquoted names and
        // single-quoted strings leniently. The copy into an ArrayList gives a resizable list.
        return new ArrayList<>(Arrays.asList(new Gson().fromJson("[" + json + "]", type)));
    }

    /**
     * Binds one holder to row 0 until its picture has come, then to row 1, as a RecyclerView does with a
     * reused row, and gives the resource that the row's image_iv then shows, a moment later.
     */
    @SuppressWarnings("unchecked")
    private int reused(RecyclerView.Adapter adapter) throws Exception {
        // The FrameLayout only serves as the parent for inflating the row; view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(context), 0);
        View row = holder.itemView;
        // The row is measured 1080 px wide and laid out so its image view has a size before any
        // binding.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        ImageView image = row.findViewById(R.id.image_iv);
        adapter.bindViewHolder(holder, 0);
        // Waits up to 10 s for row 0's picture, checking every 100 ms.
        for (long end = System.currentTimeMillis() + 10000; !picture(image) && System.currentTimeMillis() < end; ) {
            run(100);
        }
        // Without row 0's picture in place, a row that never resets its image would still pass.
        assertTrue("row 0's picture did not come", picture(image));
        adapter.bindViewHolder(holder, 1);
        // A second of running lets any late load from row 0 land before the image is read.
        run(1000);
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    /** Whether the image shows a loaded picture (Picasso's drawable), not a resource. */
    private static boolean picture(ImageView image) {
        // The class is compared by simple name because Picasso's PicassoDrawable is not public.
        return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
    }

    private static void run(long millis) throws InterruptedException {
        // 1000 ms gives 10 steps; each moves the looper's clock 100 ms but sleeps only 10 ms of
        // real time.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }
}
