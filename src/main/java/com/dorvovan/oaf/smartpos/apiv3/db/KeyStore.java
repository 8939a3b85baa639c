/*
 * Keeps master-key and plain-key records in two static maps sorted by key index, so every KeyStore
 * instance shares the same records for the life of the process. Each map has its own lock. clear
 * takes the two locks one after the other, never together, so another thread can briefly see one
 * map emptied while the other still has records.
 */
package com.dorvovan.oaf.smartpos.apiv3.db;

import com.dorvovan.oaf.smartpos.apiv3.layout.Margins;
import com.dorvovan.oaf.smartpos.apiv3.layout.Point;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Records of the keys written to the secure module: where each master key and plain key index lives
 */
public class KeyStore {

    private static final Map<Integer, Margins> masterKeys = new TreeMap<>();
    private static final Map<Integer, Point> plainKeys = new TreeMap<>();

    public void saveMasterKey(Margins masterKey) {
        synchronized (masterKeys) {
            // A record with an existing key index replaces the earlier one.
            masterKeys.put(masterKey.getKeyIdx(), masterKey);
        }
    }

    public Margins queryMasterKey(int keyIdx) {
        synchronized (masterKeys) {
            return masterKeys.get(keyIdx);
        }
    }

    public List<Margins> queryAllMasterKeys() {
        synchronized (masterKeys) {
            // Returns a copy in ascending key-index order, so callers can iterate it without
            // holding the lock.
            return new ArrayList<>(masterKeys.values());
        }
    }

    /**
     * @return the number of records deleted
     */
    public int deleteMasterKey(int keyIdx) {
        synchronized (masterKeys) {
            // One index holds at most one record, so the count is only ever 0 or 1.
            return masterKeys.remove(keyIdx) == null ? 0 : 1;
        }
    }

    public void savePlainKey(Point plainKey) {
        synchronized (plainKeys) {
            // Plain keys are indexed by the record's x value, and a repeated x replaces the
            // earlier record.
            plainKeys.put(plainKey.getX(), plainKey);
        }
    }

    public Point queryPlainKey(int keyIdx) {
        synchronized (plainKeys) {
            return plainKeys.get(keyIdx);
        }
    }

    public void clear() {
        synchronized (masterKeys) {
            masterKeys.clear();
        }
        synchronized (plainKeys) {
            plainKeys.clear();
        }
    }

    /**
     * Nothing to release, because the records live only in the static maps.
     */
    public void close() {
    }
}
