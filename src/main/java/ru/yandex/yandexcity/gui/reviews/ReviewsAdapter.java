/*
 * Backs a list widget with review entries. Entries are added or cleared in batches. Each row is a
 * recycled ReviewItemView bound to its entry. The like and dislike buttons carry the entry in
 * their tags, so the vote click listeners can find it. VoteResultCallback2 calls bindEntry again
 * on a row after a vote returns, so that row's counts and highlight follow the updated entry.
 */
package ru.yandex.yandexcity.gui.reviews;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yandex.mapkit.reviews.ReviewsEntry;
import com.yandex.mapkit.reviews.Vote;

import java.util.ArrayList;
import java.util.Collection;

import ru.yandex.yandexcity.R;
import ru.yandex.yandexcity.presenters.reviews.ReviewsPresenter;

public class ReviewsAdapter extends BaseAdapter {
    /**
     * Raw list of ReviewsEntry objects; getView casts each item back, so anything else added fails
     * only when its row renders.
     */
    private final ArrayList entries = new ArrayList();
    final Context context;
    final ReviewsPresenter presenter;

    public ReviewsAdapter(Context context, ReviewsPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    public void addEntries(Collection list) {
        this.entries.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        this.entries.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.entries.size();
    }

    @Override
    public Object getItem(int position) {
        return this.entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so after clear and a reload the same id can name a different
        // review.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ReviewsEntry entry = (ReviewsEntry) this.entries.get(position);
        // convertView is a recycled row; the cast assumes every row this adapter returns is a
        // ReviewItemView.
        ReviewItemView view = (ReviewItemView) convertView;
        if (view == null) {
            view = (ReviewItemView) View.inflate(this.context, R.layout.review_layout, null);
        }
        view.bindEntry(entry);
        // In list rows, the vote container and the rate button are always hidden.
        view.findViewById(R.id.entry_vote_container).setVisibility(View.GONE);
        view.findViewById(R.id.entry_rate_button).setVisibility(View.GONE);
        view.findViewById(R.id.vote_like).setTag(entry);
        // New listeners are attached on every bind; the tags, not the listeners, tell them which
        // entry to act on.
        view.findViewById(R.id.vote_like).setOnClickListener(new PositiveVoteClickListener(this));
        view.findViewById(R.id.vote_dislike).setTag(entry);
        view.findViewById(R.id.vote_dislike).setOnClickListener(new NegativeVoteClickListener(this));
        bindEntry(view, entry);
        return view;
    }

    /**
     * Both selection states are cleared first, so a recycled row keeps no stale highlight; then
     * the count that matches the user's vote is selected.
     */
    final void bindEntry(View view, ReviewsEntry entry) {
        TextView likeCount = (TextView) view.findViewById(R.id.vote_like_count);
        TextView dislikeCount = (TextView) view.findViewById(R.id.vote_dislike_count);
        likeCount.setSelected(false);
        dislikeCount.setSelected(false);
        if (entry.getContent().getUserVote() != null) {
            if (entry.getContent().getUserVote() == Vote.POSITIVE) {
                likeCount.setSelected(true);
            } else if (entry.getContent().getUserVote() == Vote.NEGATIVE) {
                dislikeCount.setSelected(true);
            }
        }
        // A null count is treated as 0. A count of zero or less hides the number and drops the
        // icon padding: 0 shows only the icon, while 3 shows "3" spaced by image_padding.
        Integer agreeCount = entry.getContent().getPositive() == null ? Integer.valueOf(0) : entry.getContent().getPositive();
        if (agreeCount.intValue() <= 0) {
            likeCount.setCompoundDrawablePadding(0);
            likeCount.setText("");
        } else {
            likeCount.setCompoundDrawablePadding((int) this.context.getResources().getDimension(R.dimen.image_padding));
            likeCount.setText(String.valueOf(agreeCount));
        }
        Integer disagreeCount = entry.getContent().getNegative() == null ? Integer.valueOf(0) : entry.getContent().getNegative();
        if (disagreeCount.intValue() <= 0) {
            dislikeCount.setCompoundDrawablePadding(0);
            dislikeCount.setText("");
            return;
        }
        dislikeCount.setCompoundDrawablePadding((int) this.context.getResources().getDimension(R.dimen.image_padding));
        dislikeCount.setText(String.valueOf(disagreeCount));
    }
}
