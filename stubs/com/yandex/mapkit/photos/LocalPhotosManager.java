// Stand-in for the map SDK's photos service: per place, the photos users uploaded to the photo server
// for it (its store, photos/ under the stubs' data folder: <id>.jpg with <id>.properties naming the
// login and the place's oid as address; newest first) and then the catalogue's, in pages; an image
// by id and size is the decoded file, scaled, or a solid placeholder of that size for a catalogue photo.
package com.yandex.mapkit.photos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import com.yandex.mapkit.Attribution;
import com.yandex.mapkit.atom.AtomEntry;
import com.yandex.mapkit.atom.Author;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.search.Catalogue;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import localserver.LocalServers;
import localserver.PhotoHandler;
import org.json.JSONObject;

public final class LocalPhotosManager implements PhotosManager {
    private static final int PAGE = 5;

    private final File folder;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LocalPhotosManager(Context context) {
        this.folder = LocalServers.storeDir("photos");
    }

    @Override
    public PhotoSession photos(final String businessId) {
        return new PhotoSession() {
            private int offset;
            private boolean cancelled;

            public void cancel() {
                cancelled = true;
            }

            public boolean hasNextPage() {
                return offset < feed(businessId).size();
            }

            // Pages come from the local photo store and catalogue instead of the SDK's photo
            // service, and this stub never reports a feed error.
            public void fetchNextPage(final PhotoListener listener) {
                cancelled = false;
                List<PhotosEntry> all = feed(businessId);
                final List<PhotosEntry> page = new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + PAGE, all.size())));
                offset += page.size();
                main.post(new Runnable() {
                    public void run() {
                        if (!cancelled) {
                            listener.onPhotosFeedReceived(new PhotosFeed(page));
                        }
                    }
                });
            }
        };
    }

    @Override
    public ImageSession image(final String imageId, final Image.Size size, ImageSession.ImageListener listener) {
        return new ImageSession() {
            private boolean cancelled;

            {
                retry(listener);
            }

            public void cancel() {
                cancelled = true;
            }

            // The image is built locally instead of downloaded, and no error callback is ever
            // made: a missing or undecodable file yields a solid placeholder of the requested
            // size.
            public void retry(final ImageListener listener) {
                cancelled = false;
                main.post(new Runnable() {
                    public void run() {
                        if (!cancelled) {
                            listener.onImageReceived(bitmap(imageId, size));
                        }
                    }
                });
            }
        };
    }

    private List<PhotosEntry> feed(String businessId) {
        List<PhotosEntry> entries = new ArrayList<>();
        JSONObject place = null;
        Catalogue catalogue = Catalogue.get();
        for (JSONObject p : catalogue != null ? catalogue.places() : new ArrayList<JSONObject>()) {
            if (p.optString("oid").equals(businessId)) {
                place = p;
            }
        }
        Point point = place != null ? Catalogue.point(place) : null;
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".properties"));
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                String id = file.getName().replace(".properties", "");
                Properties info;
                try {
                    info = PhotoHandler.load(id);
                } catch (IOException e) {
                    continue;
                }
                if (info != null && businessId.equals(info.getProperty("address"))) {
                    entries.add(entry("urn:photos:" + info.getProperty("login") + ":" + id, id, info.getProperty("login"), new Date(file.lastModified()), point));
                }
            }
        }
        // Catalogue photos are invented from the place's photos count: a count of 3 gives entries
        // businessId-1 to businessId-3, credited to the catalogue and dated at time 0.
        for (int i = 1; place != null && i <= place.optInt("photos"); i++) {
            entries.add(entry(businessId + "-" + i, businessId + "-" + i, "City catalogue", new Date(0), point));
        }
        return entries;
    }

    private static PhotosEntry entry(String id, String imageId, String author, Date time, Point point) {
        List<Image> images = new ArrayList<>();
        for (Image.Size size : Image.Size.values()) {
            images.add(new Image(side(size), side(size) * 3 / 4, size, imageId));
        }
        return new PhotosEntry(new AtomEntry(id, new Author(author), time,
                new Attribution(new Attribution.Author(author, null), null)), images, point);
    }

    private static int side(Image.Size size) {
        return new int[] {1200, 32, 50, 75, 100, 150, 300, 500, 800, 1000}[size.ordinal()];
    }

    private Bitmap bitmap(String imageId, Image.Size size) {
        int w = side(size), h = w * 3 / 4;
        File file = new File(folder, imageId + ".jpg");
        Bitmap decoded = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (decoded != null) {
            return Bitmap.createScaledBitmap(decoded, w, h, true);
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[] {(imageId.hashCode() & 0xffff) % 360, 0.4f, 0.9f}));
        return bitmap;
    }
}
