// Stand-in for the map SDK's reviews service: per place, the catalogue's reviews plus those written
// here (kept in the app's preferences), newest first, in pages; writing, replacing and erasing the
// signed-in user's own review; votes on reviews, one per review and user; without an account, a
// PasswordRequiredError.
package com.yandex.mapkit.reviews;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mapkit.MapKit;
import com.yandex.mapkit.atom.AtomEntry;
import com.yandex.mapkit.atom.AtomFeed;
import com.yandex.mapkit.atom.Author;
import com.yandex.mapkit.reviews.ReviewsEntrySession.EntryListener;
import com.yandex.mapkit.reviews.ReviewsEraseSession.CompletionListener;
import com.yandex.mapkit.search.Catalogue;
import com.yandex.runtime.auth.Account;
import com.yandex.runtime.auth.PasswordRequiredError;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocalReviewsManager implements ReviewsManager {
    private static final int PAGE = 2;

    private final SharedPreferences store;
    private final MapKit mapKit;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LocalReviewsManager(Context context, MapKit mapKit) {
        this.store = context.getSharedPreferences("mapkit_reviews", Context.MODE_PRIVATE);
        this.mapKit = mapKit;
    }

    @Override
    public ReviewSession reviews(final String businessId) {
        return new ReviewSession() {
            private int offset;
            private boolean cancelled;

            public void cancel() {
                cancelled = true;
            }

            public boolean hasNextPage() {
                return offset < feed(businessId).size();
            }

            public void fetchNextPage(final ReviewListener listener) {
                cancelled = false;
                List<ReviewsEntry> all = feed(businessId);
                final List<ReviewsEntry> page = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE, all.size())));
                offset += page.size();
                main.post(new Runnable() {
                    public void run() {
                        if (!cancelled) {
                            listener.onReviewsFeedReceived(new ReviewsFeed(new AtomFeed(), page));
                        }
                    }
                });
            }
        };
    }

    @Override
    public ReviewsEntrySession reviewTemplate(final String businessId, EntryListener listener) {
        return new Call(listener, null) {
            ReviewsEntry run(String uid) throws JSONException {
                JSONObject own = own(businessId, uid);
                return own != null ? entry(businessId, own) : new ReviewsEntry(new AtomEntry(null, new Author(uid), new Date(), null),
                        new ReviewSpecificEntry(businessId, null, null, null, 0, 0, null, new ArrayList<Tag>(), null));
            }
        };
    }

    @Override
    public ReviewsEntrySession update(final ReviewsEntry review, EntryListener listener) {
        return new Call(listener, null) {
            ReviewsEntry run(String uid) throws JSONException {
                ReviewSpecificEntry c = review.getContent();
                JSONArray written = written(c.getBusinessId());
                JSONObject own = own(c.getBusinessId(), uid);
                if (own == null) {
                    own = new JSONObject().put("id", c.getBusinessId() + "-" + System.currentTimeMillis()).put("author", uid);
                    written.put(own);
                }
                own.put("time", System.currentTimeMillis()).put("text", c.getDescriptionText()).put("rating", c.getRating())
                        .put("positive", c.getPositive()).put("negative", c.getNegative())
                        .put("vote", c.getUserVote() != null ? c.getUserVote().name() : null)
                        .put("status", (c.getStatus() != null ? c.getStatus() : ReviewSpecificEntry.Status.NEW).name());
                store.edit().putString(c.getBusinessId(), replace(written, own).toString()).apply();
                return entry(c.getBusinessId(), own);
            }
        };
    }

    @Override
    public ReviewsEraseSession erase(final String businessId, CompletionListener listener) {
        return new Call(null, listener) {
            ReviewsEntry run(String uid) throws JSONException {
                JSONArray written = written(businessId), kept = new JSONArray();
                for (int i = 0; i < written.length(); i++) {
                    if (!uid.equals(written.getJSONObject(i).getString("author"))) {
                        kept.put(written.getJSONObject(i));
                    }
                }
                store.edit().putString(businessId, kept.toString()).apply();
                return null;
            }
        };
    }

    @Override
    public ReviewsEntrySession vote(final ReviewsEntry review, final Vote vote, EntryListener listener) {
        return new Call(listener, null) {
            ReviewsEntry run(String uid) throws JSONException {
                String id = review.getAtomEntry().getId();
                JSONObject votes = new JSONObject(store.getString("votes:" + id, "{}"));
                votes.remove(uid);
                // Votes are kept locally as a user-to-vote map under "votes:" plus the review id,
                // so a new vote replaces the user's earlier one and a null vote, as removeVote
                // passes, only removes it; nothing goes to the SDK's review service.
                store.edit().putString("votes:" + id, (vote != null ? votes.put(uid, vote.name()) : votes).toString()).apply();
                for (ReviewsEntry entry : feed(review.getContent().getBusinessId())) {
                    if (entry.getAtomEntry().getId().equals(id)) {
                        return entry;
                    }
                }
                return review;
            }
        };
    }

    @Override
    public ReviewsEntrySession removeVote(ReviewsEntry review, EntryListener listener) {
        return vote(review, null, listener);
    }

    private JSONArray written(String businessId) throws JSONException {
        return new JSONArray(store.getString(businessId, "[]"));
    }

    private JSONObject own(String businessId, String uid) throws JSONException {
        JSONArray written = written(businessId);
        for (int i = 0; i < written.length(); i++) {
            if (uid.equals(written.getJSONObject(i).getString("author"))) {
                return written.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONArray replace(JSONArray written, JSONObject own) throws JSONException {
        for (int i = 0; i < written.length(); i++) {
            if (written.getJSONObject(i).getString("id").equals(own.getString("id"))) {
                written.put(i, own);
            }
        }
        return written;
    }

    /** Written reviews, newest first, then the catalogue's. */
    private List<ReviewsEntry> feed(String businessId) {
        List<ReviewsEntry> entries = new ArrayList<>();
        try {
            JSONArray written = written(businessId);
            for (int i = written.length() - 1; i >= 0; i--) {
                entries.add(entry(businessId, written.getJSONObject(i)));
            }
            Catalogue catalogue = Catalogue.get();
            for (JSONObject place : catalogue != null ? catalogue.places() : new ArrayList<JSONObject>()) {
                JSONArray seeded = place.getString("oid").equals(businessId) ? place.optJSONArray("reviews") : null;
                for (int i = 0; seeded != null && i < seeded.length(); i++) {
                    JSONArray r = seeded.getJSONArray(i);
                    // Catalogue reviews are arrays of author, text, rating, date, positive and
                    // negative; each becomes an entry with id businessId-c plus its index and
                    // status ACCEPTED, and a date that fails to parse ends in an
                    // IllegalStateException.
                    entries.add(entry(businessId, new JSONObject().put("id", businessId + "-c" + i).put("author", r.getString(0))
                            .put("text", r.getString(1)).put("rating", r.getDouble(2)).put("positive", r.optInt(4)).put("negative", r.optInt(5))
                            .put("time", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(r.getString(3)).getTime())
                            .put("status", "ACCEPTED")));
                }
            }
        } catch (JSONException | ParseException e) {
            throw new IllegalStateException(e);
        }
        return entries;
    }

    /** A review with its votes counted in; the user's vote is, on the own review, its place vote, else the user's vote on it. */
    private ReviewsEntry entry(String businessId, JSONObject r) throws JSONException {
        JSONObject votes = new JSONObject(store.getString("votes:" + r.getString("id"), "{}"));
        Account account = mapKit.getAccount();
        String uid = account != null ? account.uid() : null;
        String vote = r.getString("author").equals(uid) ? r.optString("vote", null) : uid != null ? votes.optString(uid, null) : null;
        int positive = r.optInt("positive"), negative = r.optInt("negative");
        // Stored votes are added to the review's own counts: a review with positive 4 and negative
        // 0 and stored votes POSITIVE and NEGATIVE gives 5 and 1; any stored value other than
        // POSITIVE counts as negative.
        for (Iterator<String> i = votes.keys(); i.hasNext(); ) {
            if (votes.getString(i.next()).equals("POSITIVE")) positive++; else negative++;
        }
        return new ReviewsEntry(new AtomEntry(r.getString("id"), new Author(r.getString("author")), new Date(r.getLong("time")), null),
                new ReviewSpecificEntry(businessId, r.optString("text", null), null,
                        r.has("rating") ? (float) r.getDouble("rating") : null, positive, negative,
                        vote != null ? Vote.valueOf(vote) : null, new ArrayList<Tag>(),
                        ReviewSpecificEntry.Status.valueOf(r.getString("status"))));
    }

    /** One request for the signed-in user, answered on the main looper. */
    private abstract class Call implements ReviewsEntrySession, ReviewsEraseSession {
        private EntryListener entryListener;
        private CompletionListener completionListener;
        private boolean cancelled;

        Call(EntryListener entryListener, CompletionListener completionListener) {
            this.entryListener = entryListener;
            this.completionListener = completionListener;
            start();
        }

        abstract ReviewsEntry run(String uid) throws JSONException;

        private void start() {
            cancelled = false;
            main.post(new Runnable() {
                public void run() {
                    if (cancelled) {
                        return;
                    }
                    Account account = mapKit.getAccount();
                    // Without a signed-in account the stub answers with its own
                    // PasswordRequiredError, valid and with no data, and never runs the request.
                    if (account == null) {
                        PasswordRequiredError error = new PasswordRequiredError() {
                            public boolean isValid() {
                                return true;
                            }

                            public Object getData() {
                                return null;
                            }
                        };
                        if (entryListener != null) {
                            entryListener.onReviewsEntryError(error);
                        } else {
                            completionListener.onReviewsEraseError(error);
                        }
                        return;
                    }
                    try {
                        ReviewsEntry entry = Call.this.run(account.uid());
                        if (entryListener != null) {
                            entryListener.onReviewsEntryReceived(entry);
                        } else {
                            completionListener.onReviewsEraseCompleted();
                        }
                    } catch (JSONException e) {
                        // A JSON failure is rethrown on the main looper rather than passed to the
                        // listener's error callback.
                        throw new IllegalStateException(e);
                    }
                }
            });
        }

        public void cancel() {
            cancelled = true;
        }

        public void retry(EntryListener listener) {
            entryListener = listener;
            start();
        }

        public void retry(CompletionListener listener) {
            completionListener = listener;
            start();
        }
    }
}
