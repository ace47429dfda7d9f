// Stand-in for the data-sync SDK's native database manager and the cloud it syncs with: each
// account's databases are kept in files under the stubs' data folder (datasync/<uid>/<id>.db); a
// snapshot is a working copy, requestSync writes its changes there and reads in others' changes
// (outdating the snapshot until its sync()). Listener calls are posted to the main looper.
package com.yandex.datasync;

import android.os.Handler;
import android.os.Looper;

import com.yandex.runtime.auth.Account;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class LocalDatabaseManager implements DatabaseManager {
    private ListListener listListener;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static File dir(Account account) {
        return new File(System.getProperty("stubs.data", "target/stub-data"), "datasync/" + account.uid());
    }

    private static File file(Account account, String id) {
        try {
            return new File(dir(account), URLEncoder.encode(id, "UTF-8") + ".db");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void initialize(String name, String version) {}

    @Override
    public boolean isValid() { return true; }

    @Override
    public Database openDatabase(String id, Account account) { return new LocalDatabase(id, file(account, id)); }

    @Override
    public void deleteDatabase(String id, final DeleteListener listener, Account account) {
        synchronized (Data.class) {
            file(account, id).delete();
        }
        post(new Runnable() { public void run() { if (listener != null) listener.onDeleted(); } });
    }

    @Override
    public void requestDatabaseList(Account account) {
        final java.util.List<DatabaseInfo> list = new ArrayList<DatabaseInfo>();
        File[] files = dir(account).listFiles();
        try {
            for (File f : files == null ? new File[0] : files) {
                String id = URLDecoder.decode(f.getName().replaceAll("\\.db$", ""), "UTF-8");
                list.add(Data.load(f).info(id));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        post(new Runnable() { public void run() { if (listListener != null) listListener.onListReceived(list); } });
    }

    @Override
    public void setListListener(ListListener listener) { listListener = listener; }

    @Override
    public void setListSyncInterval(long seconds, Account account) {}

    /** A database's content: collection id -> record id -> field -> value. */
    static class Data implements Serializable {
        long revision;
        long created = System.currentTimeMillis();
        long modified = created;
        LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Object>>> collections =
                new LinkedHashMap<String, LinkedHashMap<String, LinkedHashMap<String, Object>>>();

        static synchronized Data load(File file) {
            if (!file.exists()) return new Data();
            try (FileInputStream in = new FileInputStream(file)) {
                return read(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        static synchronized void save(File file, Data data) {
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data.bytes());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static Data read(java.io.InputStream in) throws IOException {
            try {
                return (Data) new ObjectInputStream(in).readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
        }

        byte[] bytes() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new ObjectOutputStream(out).writeObject(this);
            return out.toByteArray();
        }

        Data copy() {
            try {
                return read(new ByteArrayInputStream(bytes()));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        LinkedHashMap<String, LinkedHashMap<String, Object>> collection(String id) {
            if (!collections.containsKey(id)) collections.put(id, new LinkedHashMap<String, LinkedHashMap<String, Object>>());
            return collections.get(id);
        }

        /** Copies the given records ("collection\nrecord" keys) of the source over this content. */
        void apply(Data source, Set<String> keys) {
            for (String key : keys) {
                String[] parts = key.split("\n", 2);
                LinkedHashMap<String, Object> record = source.collection(parts[0]).get(parts[1]);
                if (record == null) collection(parts[0]).remove(parts[1]);
                else collection(parts[0]).put(parts[1], new LinkedHashMap<String, Object>(record));
            }
        }

        DatabaseInfo info(String id) { return new DatabaseInfo(revision, id, created, modified, ""); }
    }

    static class LocalDatabase implements Database {
        final String id;
        final File file;
        DatabaseListener listener;
        LocalSnapshot snapshot;

        LocalDatabase(String id, File file) {
            this.id = id;
            this.file = file;
        }

        @Override public String getDatabaseId() { return id; }
        @Override public boolean isValid() { return true; }
        @Override public void setListener(DatabaseListener listener) { this.listener = listener; }
        /**
         * This does nothing in this stub, so nothing syncs on a timer and changes move only when
         * requestSync is called, whereas the SDK syncs on its own at the set interval.
         */
        @Override public void setSyncInterval(long seconds) {}
        /**
         * The rule is ignored in this stub, and requestSync never consults any resolution rule.
         */
        @Override public void setResolutionRule(String table, String field, ResolutionRule rule) {}

        @Override
        public void openSnapshot() {
            post(new Runnable() {
                public void run() {
                    snapshot = new LocalSnapshot(LocalDatabase.this, Data.load(file));
                    if (listener != null) listener.onDatabaseSnapshot(snapshot);
                }
            });
        }

        @Override
        public void requestSync() {
            post(new Runnable() {
                public void run() {
                    if (listener != null) listener.onDatabaseSyncStarted();
                    synchronized (Data.class) {
                        Data server = Data.load(file);
                        if (snapshot != null && !snapshot.touched.isEmpty()) {
                            // Each touched record of the snapshot replaces the stored record
                            // whole, or removes it if the snapshot deleted it, so the last sync
                            // wins. No field-level merge takes place, unlike the SDK, which
                            // settles conflicting changes by the rules given to setResolutionRule.
                            server.apply(snapshot.data, snapshot.touched);
                            snapshot.touched.clear();
                            if (snapshot.revision == server.revision) snapshot.revision++;
                            server.revision++;
                            server.modified = System.currentTimeMillis();
                            Data.save(file, server);
                        }
                        if (snapshot != null && snapshot.revision < server.revision) snapshot.outdated();
                    }
                    if (listener != null) listener.onDatabaseSyncFinished();
                }
            });
        }

        @Override
        public void requestReset() {
            post(new Runnable() {
                public void run() {
                    if (snapshot != null) snapshot.close();
                    if (listener != null) listener.onDatabaseReset();
                }
            });
        }

        @Override
        public void requestInfo() {
            post(new Runnable() {
                public void run() { if (listener != null) listener.onDatabaseInfo(Data.load(file).info(id)); }
            });
        }
    }

    static class LocalSnapshot implements Snapshot {
        final LocalDatabase database;
        Data data;
        long revision;
        final Set<String> touched = new HashSet<String>();
        private boolean valid = true;
        private OutdatedListener outdatedListener;

        LocalSnapshot(LocalDatabase database, Data data) {
            this.database = database;
            this.data = data;
            revision = data.revision;
        }

        void outdated() {
            post(new Runnable() { public void run() { if (outdatedListener != null) outdatedListener.onOutdated(); } });
        }

        @Override public boolean isValid() { return valid; }
        @Override public Collection collection(String collectionId) { return new LocalCollection(this, collectionId); }
        @Override public void setOutdatedListener(OutdatedListener listener) { outdatedListener = listener; }

        @Override
        public void close() {
            valid = false;
            if (database.snapshot == this) database.snapshot = null;
        }

        /** Moves to the database's latest content, keeping the changes not yet synced. */
        @Override
        public RecordIterator sync() {
            Data latest = Data.load(database.file);
            latest.apply(data, touched);
            data = latest;
            revision = latest.revision;
            java.util.List<Record> records = new ArrayList<Record>();
            for (String collectionId : data.collections.keySet()) {
                for (String recordId : data.collections.get(collectionId).keySet()) records.add(new LocalRecord(this, collectionId, recordId));
            }
            return iterator(records);
        }
    }

    static RecordIterator iterator(final java.util.List<Record> records) {
        return new RecordIterator() {
            private int next;
            public boolean hasNext() { return next < records.size(); }
            public Record next() { return records.get(next++); }
        };
    }

    static class LocalCollection implements Collection {
        final LocalSnapshot snapshot;
        final String id;

        LocalCollection(LocalSnapshot snapshot, String id) {
            this.snapshot = snapshot;
            this.id = id;
        }

        LinkedHashMap<String, LinkedHashMap<String, Object>> recordMap() { return snapshot.data.collection(id); }

        @Override public String getCollectionId() { return id; }
        @Override public boolean isValid() { return snapshot.isValid(); }
        @Override public boolean hasRecord(String recordId) { return recordMap().containsKey(recordId); }
        @Override public Record record(String recordId) { return hasRecord(recordId) ? new LocalRecord(snapshot, id, recordId) : null; }
        @Override public Record insertRecord() { return insertRecord(UUID.randomUUID().toString().replace("-", "").substring(0, 16)); }

        @Override
        public RecordIterator records() {
            java.util.List<Record> records = new ArrayList<Record>();
            for (String recordId : recordMap().keySet()) records.add(new LocalRecord(snapshot, id, recordId));
            return iterator(records);
        }

        @Override
        public void deleteRecord(String recordId) {
            recordMap().remove(recordId);
            snapshot.touched.add(id + "\n" + recordId);
        }

        @Override
        public Record insertRecord(String recordId) {
            recordMap().put(recordId, new LinkedHashMap<String, Object>());
            snapshot.touched.add(id + "\n" + recordId);
            return new LocalRecord(snapshot, id, recordId);
        }
    }

    static ValueType typeOf(Object value) {
        if (value == null) return ValueType.NULL;
        if (value instanceof String) return ValueType.STRING;
        if (value instanceof Long) return ValueType.INTEGER;
        if (value instanceof Double) return ValueType.DOUBLE;
        if (value instanceof byte[]) return ValueType.BINARY;
        if (value instanceof Boolean) return ValueType.BOOL;
        if (value instanceof Date) return ValueType.TIMESTAMP;
        return ValueType.LIST;
    }

    static Date stored(AbsoluteTimestamp value) { return new Date(value.getValue()); }

    static AbsoluteTimestamp timestamp(Object value) { return new AbsoluteTimestamp(((Date) value).getTime()); }

    static class LocalRecord implements Record {
        final LocalSnapshot snapshot;
        final String collectionId;
        final String id;

        LocalRecord(LocalSnapshot snapshot, String collectionId, String id) {
            this.snapshot = snapshot;
            this.collectionId = collectionId;
            this.id = id;
        }

        Map<String, Object> fields() { return snapshot.data.collection(collectionId).get(id); }

        Record put(String field, Object value) {
            fields().put(field, value);
            snapshot.touched.add(collectionId + "\n" + id);
            return this;
        }

        @Override public boolean isValid() { return snapshot.isValid() && fields() != null; }
        @Override public String collectionId() { return collectionId; }
        @Override public String recordId() { return id; }
        @Override public boolean deleted() { return fields() == null; }
        @Override public boolean hasField(String field) { return fields().containsKey(field); }
        @Override public ValueType type(String field) { return typeOf(fields().get(field)); }
        @Override public Record setField(String field, String value) { return put(field, value); }
        @Override public Record setField(String field, long value) { return put(field, value); }
        @Override public Record setField(String field, double value) { return put(field, value); }
        @Override public Record setField(String field, byte[] value) { return put(field, value); }
        @Override public Record setField(String field, boolean value) { return put(field, value); }
        @Override public Record setField(String field, AbsoluteTimestamp value) { return put(field, stored(value)); }
        @Override public String fieldAsString(String field) { return (String) fields().get(field); }
        @Override public long fieldAsInteger(String field) { return (Long) fields().get(field); }
        @Override public double fieldAsDouble(String field) { return (Double) fields().get(field); }
        @Override public byte[] fieldAsBinary(String field) { return (byte[]) fields().get(field); }
        @Override public boolean fieldAsBool(String field) { return (Boolean) fields().get(field); }
        @Override public AbsoluteTimestamp fieldAsTimestamp(String field) { return timestamp(fields().get(field)); }
        @Override public Record setNull(String field) { return put(field, null); }
        @Override public List fieldAsList(String field) { return new LocalList(this, field); }
        @Override public Record setEmptyList(String field) { return put(field, new ArrayList<Object>()); }

        @Override
        public Record deleteField(String field) {
            fields().remove(field);
            snapshot.touched.add(collectionId + "\n" + id);
            return this;
        }
    }

    static class LocalList implements List {
        final LocalRecord record;
        final String field;

        LocalList(LocalRecord record, String field) {
            this.record = record;
            this.field = field;
        }

        @SuppressWarnings("unchecked")
        java.util.List<Object> items() { return (java.util.List<Object>) record.fields().get(field); }

        /** index -1 appends; insert adds at index, else replaces it. */
        List put(int index, Object value, boolean insert) {
            if (index < 0) items().add(value);
            else if (insert) items().add(index, value);
            else items().set(index, value);
            record.put(field, items());
            return this;
        }

        @Override public boolean isValid() { return record.isValid() && record.fields().get(field) instanceof java.util.List; }
        @Override public int size() { return items().size(); }
        @Override public ValueType type(int index) { return typeOf(items().get(index)); }
        @Override public String asString(int index) { return (String) items().get(index); }
        @Override public long asInteger(int index) { return (Long) items().get(index); }
        @Override public double asDouble(int index) { return (Double) items().get(index); }
        @Override public byte[] asBinary(int index) { return (byte[]) items().get(index); }
        @Override public boolean asBool(int index) { return (Boolean) items().get(index); }
        @Override public AbsoluteTimestamp asTimestamp(int index) { return timestamp(items().get(index)); }
        @Override public List append(String value) { return put(-1, value, false); }
        @Override public List append(long value) { return put(-1, value, false); }
        @Override public List append(double value) { return put(-1, value, false); }
        @Override public List append(byte[] value) { return put(-1, value, false); }
        @Override public List append(boolean value) { return put(-1, value, false); }
        @Override public List append(AbsoluteTimestamp value) { return put(-1, stored(value), false); }
        @Override public List appendNull() { return put(-1, null, false); }
        @Override public List set(int index, String value) { return put(index, value, false); }
        @Override public List set(int index, long value) { return put(index, value, false); }
        @Override public List set(int index, double value) { return put(index, value, false); }
        @Override public List set(int index, byte[] value) { return put(index, value, false); }
        @Override public List set(int index, boolean value) { return put(index, value, false); }
        @Override public List set(int index, AbsoluteTimestamp value) { return put(index, stored(value), false); }
        @Override public List setNull(int index) { return put(index, null, false); }
        @Override public List insert(int index, String value) { return put(index, value, true); }
        @Override public List insert(int index, long value) { return put(index, value, true); }
        @Override public List insert(int index, double value) { return put(index, value, true); }
        @Override public List insert(int index, byte[] value) { return put(index, value, true); }
        @Override public List insert(int index, boolean value) { return put(index, value, true); }
        @Override public List insert(int index, AbsoluteTimestamp value) { return put(index, stored(value), true); }
        @Override public List insertNull(int index) { return put(index, null, true); }

        @Override
        public List deleteItem(int index) {
            items().remove(index);
            record.put(field, items());
            return this;
        }

        @Override
        public List move(int from, int to) {
            items().add(to, items().remove(from));
            record.put(field, items());
            return this;
        }
    }
}
