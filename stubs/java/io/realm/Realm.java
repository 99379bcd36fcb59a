/*
 * Stand-in for Realm (Realm's native library runs only on Android devices): one in-memory store
 * shared by every instance, with the members that the app calls. A write transaction works on a
 * copy of the store that commit publishes and cancel drops; one transaction runs at a time, and
 * the thread that holds it reads its own writes.
 */
package io.realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);
    }

    private static final ReentrantLock writeLock = new ReentrantLock();
    private static volatile Map<Class<?>, List<RealmObject>> committed = new HashMap<>();
    private static Map<Class<?>, List<RealmObject>> pending;

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(clazz);
    }

    public void beginTransaction() {
        writeLock.lock();
        pending = new HashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> table : committed.entrySet()) {
            pending.put(table.getKey(), new ArrayList<>(table.getValue()));
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        committed = pending;
        pending = null;
        writeLock.unlock();
    }

    public void cancelTransaction() {
        checkInTransaction();
        pending = null;
        writeLock.unlock();
    }

    public boolean isInTransaction() {
        return writeLock.isHeldByCurrentThread();
    }

    /**
     * Commits what execute wrote, unless execute cancelled the transaction itself. When execute
     * throws, the transaction is cancelled and the exception passed on.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        if (isInTransaction()) {
            commitTransaction();
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.newInstance();
            table(clazz).add(object);
            return object;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException(clazz.getName() + " can't be created", e);
        }
    }

    public void close() {
    }

    static synchronized List<RealmObject> table(Class<?> clazz) {
        Map<Class<?>, List<RealmObject>> tables = writeLock.isHeldByCurrentThread() ? pending : committed;
        List<RealmObject> table = tables.get(clazz);
        if (table == null) {
            table = new ArrayList<>();
            if (tables == pending) {
                tables.put(clazz, table);
            }
        }
        return table;
    }

    static boolean isStored(RealmObject object) {
        for (RealmObject stored : table(object.getClass())) {
            if (stored == object) {
                return true;
            }
        }
        return false;
    }

    static void checkInTransaction() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
