/*
 * Backs the recommendations pager. It keeps a list of blocks sorted by entry weight, and builds
 * each page from one block by inflating a carousel layout and adding a place item for every search
 * result. Pages are identified by their block object, which instantiateItem returns and also
 * stores as the page view's tag, so lookups, position changes and removal all compare by that tag.
 * Clicks on places and on the more button use two shared listeners that read the block from the
 * clicked view's tag. setPresenter must be called before pages are built, since each place item
 * needs its photos manager.
 */
package ru.yandex.yandexcity.gui.main;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yandex.mapkit.GeoObject;
import com.yandex.mapkit.GeoObjectCollection;

import java.util.ArrayList;
import java.util.Collections;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.gui.SearchInfo;
import ru.yandex.yandexcity.presenters.AppComponent;

public class RecommendationsPagerAdapter extends PagerAdapter {

    /**
     * Also read by the click listeners to reach the search tab.
     */
    AppComponent mainPresenter;

    private final Context context;

    /**
     * Raw list of RecommendationBlock, kept sorted by BlockComparator.
     */
    private final ArrayList blocks = new ArrayList();

    private final View.OnClickListener placeClickListener = new PlaceClickListener(this);
    private final View.OnClickListener moreClickListener = new MoreClickListener(this);

    public RecommendationsPagerAdapter(Context context) {
        this.context = context;
    }

    public void setPresenter(AppComponent mainPresenter) {
        this.mainPresenter = mainPresenter;
    }

    public void clear() {
        blocks.clear();
        notifyDataSetChanged();
    }

    public void addBlock(RecommendationBlock block) {
        blocks.add(block);
        // Blocks arrive as searches finish, in any order, so the list is re-sorted after each add;
        // e.g. weights 5 then 2 arriving give the order 2, 5. Collections.sort is stable, so equal
        // weights keep their arrival order.
        Collections.sort(blocks, new BlockComparator(this));
        notifyDataSetChanged();
    }

    public RecommendationBlock getBlock(int i) {
        // Returns null for an index at or past the end instead of throwing.
        return blocks.size() > i ? (RecommendationBlock) blocks.get(i) : null;
    }

    @Override
    public int getCount() {
        return blocks.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check against the block stored as the page view's tag in instantiateItem.
        return view.getTag() == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // After a re-sort an existing block reports its new index, and after clear it reports
        // POSITION_NONE, so the pager destroys its page.
        int index = blocks.indexOf(object);
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.popular_carousel_block, null);
        RecommendationBlock block = (RecommendationBlock) blocks.get(position);
        fillBlock(view, block);
        // The more view's tag tells MoreClickListener which block was tapped.
        View more = view.findViewById(R.id.more_view_main_recommendation_block);
        more.setTag(block);
        more.setOnClickListener(moreClickListener);
        container.addView(view);
        // This tag is what isViewFromObject and destroyItem match on.
        view.setTag(block);
        return block;
    }

    private void fillBlock(View view, RecommendationBlock block) {
        ViewGroup root = (ViewGroup) view.findViewById(R.id.root_view_main_recommendation_block);

        // One item view is created per result child, in collection order.
        for (GeoObjectCollection.Item child : block.collection.getChildren()) {
            GeoObject obj = child.getObj();
            SearchInfo v = (SearchInfo) View.inflate(context, R.layout.search_result_place_block_item, null);
            // Needs setPresenter to have been called, since mainPresenter is dereferenced here.
            v.setPresenter(mainPresenter.getPhotosManager());
            v.setTag(block);
            v.setOnClickListener(placeClickListener);
            v.setGeoObject(obj);
            if (Build.VERSION.SDK_INT >= 19) {
                // Each place item gets a hardware layer on API 19 and later.
                v.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
            // Inserting before the current last child keeps the layout's final child at the end
            // and keeps items in order; e.g. with one fixed child N, the first item goes to index
            // 0 and the second to index 1, giving A, B, N.
            root.addView(v, root.getChildCount() - 1);
        }
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int i, Object o) {
        // Linear scan for the page whose tag is this block; it stops after the first match.
        for (int j = 0; j < viewGroup.getChildCount(); j++) {
            View child = viewGroup.getChildAt(j);
            if (isViewFromObject(child, o)) {
                viewGroup.removeView(child);
                break;
            }
        }
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Titles come from the entry and also feed the spinner through PageTitleAdapter.
        return ((RecommendationBlock) blocks.get(i)).entry.title;
    }
}
