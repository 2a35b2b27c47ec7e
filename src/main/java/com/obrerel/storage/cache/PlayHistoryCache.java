/*
 * Keeps the play history of collections (Col) and shows (ShowDTO) in memory as a LinkedList with a
 * placeholder Col (type -1, ID "0") at index 0. Changes are mirrored into the "history_col_record"
 * table of PlaylistDatabase. Once a settings flag marks the data as moved, the constructor loads
 * from that table; before that it reads an older internal JSON file. addPlayedItem and
 * removeItemsFromHistory take a copy through getHistoryItems, change it on ThreadDispatcher's
 * write thread, write the changes to the database, and then replace the field with the copy.
 * Removals also post a LiveEventBus change event.
 */
package com.obrerel.storage.cache;

import com.obrerel.model.Col;
import com.obrerel.model.Item;
import com.obrerel.model.Ower;
import com.obrerel.model.podcast.ShowDTO;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.core.ThreadDispatcher;
import app.prefs.AppSettings;

public class PlayHistoryCache {
    /**
     * Raw list of Item. Write-thread tasks swap in a new list instead of editing this one in
     * place.
     */
    private LinkedList historyItems;

    public PlayHistoryCache() {
        // The flag is set by the first addToHistory call, after it copies the list into the
        // database.
        boolean moved = AppSettings.getBoolean("historyPlayItemCache_moved_to_db", false);
        JSONArray hisArray = null;
        try {
            String contents = null;
            if (moved) {
                contents = loadHistoryJson();
            } else {
                JsonElement el = CacheFileManager.readJsonFile("PlayHistoryCol");
                if (el != null) {
                    contents = el.toString();
                }
            }
            if (contents != null) {
                hisArray = new JSONArray(contents);
                historyItems = new LinkedList();
                Gson gs = new Gson();
                for (int index = 0; index < hisArray.length(); index++) {
                    JSONObject jsonObject = hisArray.optJSONObject(index);

                    // Entries with "showID" become ShowDTO, entries with "colID" become Col, and
                    // anything else is skipped. An exception stops parsing but keeps the entries
                    // already read.
                    if (jsonObject.has("showID")) {
                        ShowDTO show = gs.fromJson(jsonObject.toString(), ShowDTO.class);
                        historyItems.add(show);
                    } else if (jsonObject.has("colID")) {
                        Col col = gs.fromJson(jsonObject.toString(), Col.class);
                        historyItems.add(col);
                    }
                }
            }
        } catch (Exception e) {
        }

        if (historyItems == null) {
            historyItems = new LinkedList();
        }
        // A placeholder Col (type -1, ID "0", empty owner) is added at the front unless the first
        // entry already is one, so the header slot also exists for an empty history.
        if (historyItems.isEmpty()) {
            Col col = new Col();
            col.setColType(-1);
            col.setColID("0");
            col.setOwner(new Ower());
            historyItems.addFirst(col);
        } else {
            Item item = (Item) historyItems.get(0);
            if (item instanceof Col) {
                if (((Col) item).getColType() != -1) {
                    Col col = new Col();
                    col.setColType(-1);
                    col.setColID("0");
                    col.setOwner(new Ower());
                    historyItems.addFirst(col);
                }
            } else if (item instanceof ShowDTO) {
                if (((ShowDTO) item).getShowType() != -1) {
                    Col col = new Col();
                    col.setColType(-1);
                    col.setColID("0");
                    col.setOwner(new Ower());
                    historyItems.addFirst(col);
                }
            }
        }
        // Deduplication by item ID runs after the placeholder is inserted.
        historyItems = ListDeduplicator.distinctByItemId(historyItems);
    }

    /**
     * Moves item to the front, just after the placeholder, and updates the database to match.
     */
    private void addToHistory(Item item, LinkedList newItems) {
        // pc holds the play count before any change, so the check further down can tell whether
        // the item already got its +1.
        int pc = 0;
        if (item instanceof Col) {
            pc = ((Col) item).getPlayCount();
        } else if (item instanceof ShowDTO) {
            pc = ((ShowDTO) item).getPlayCount();
        } else {
            return;
        }
        // On the first write after the JSON file, the flag is set and the whole current list is
        // inserted into the table, so the database starts with the same entries as memory.
        if (!AppSettings.getBoolean("historyPlayItemCache_moved_to_db", false)) {
            AppSettings.putBoolean("historyPlayItemCache_moved_to_db", true);
            if (!newItems.isEmpty()) {
                try {
                    saveHistoryList(newItems);
                } catch (Exception e) {
                }
            }
        }
        // Trims from the tail to at most 49 entries, placeholder included, and deletes each
        // removed row; with the new entry the list then holds at most 50. A removed entry with the
        // item's ID gets its count raised first, even though it is dropped.
        while (newItems.size() > 49) {
            Item last = (Item) newItems.getLast();
            if (last != null && last.getItemID().equals(item.getItemID())) {
                if (last instanceof Col) {
                    ((Col) last).setPlayCount(((Col) last).getPlayCount() + 1);
                } else if (last instanceof ShowDTO) {
                    ((ShowDTO) last).setPlayCount(((ShowDTO) last).getPlayCount() + 1);
                }
            }
            removeHistoryIds(((Item) newItems.removeLast()).getItemID());
        }

        int found = 0;
        for (int i = 0; i < newItems.size(); i++) {
            Item add = (Item) newItems.get(i);
            // An existing entry with the same ID gets its count raised and is removed, to be put
            // back at the front.
            if (add.getItemID().equals(item.getItemID())) {
                if (newItems.get(i) instanceof Col) {
                    ((Col) newItems.get(i)).setPlayCount(((Col) newItems.get(i)).getPlayCount() + 1);
                } else if (newItems.get(i) instanceof ShowDTO) {
                    ((ShowDTO) newItems.get(i)).setPlayCount(((ShowDTO) newItems.get(i)).getPlayCount() + 1);
                }
                newItems.remove(i);
                found = 1;
                break;
            }
        }
        if (item instanceof Col) {
            // If the stored entry was this same object, its count has already risen and this check
            // skips a second increment; otherwise item gets its +1 here. E.g. with pc 3, item ends
            // at 4 in both cases.
            if (((Col) item).getPlayCount() == pc) ((Col) item).setPlayCount(((Col) item).getPlayCount() + 1);
        } else if (item instanceof ShowDTO) {
            if (((ShowDTO) item).getPlayCount() == pc) ((ShowDTO) item).setPlayCount(((ShowDTO) item).getPlayCount() + 1);
        }
        // A known item only needs its row updated; a new item is inserted below instead.
        if (found == 1) saveHistoryItem(item);

        // The placeholder is taken off, the item is put first and the placeholder is put back,
        // giving [placeholder, item, ...]; at that point subList(0, 1) is exactly the new item.
        Item headerItem = (Item) newItems.remove(0);
        newItems.addFirst(item);
        if (found == 0) saveHistoryList(newItems.subList(0, 1));
        newItems.addFirst(headerItem);
        // The placeholder row is updated on every call.
        saveHistoryItem(headerItem);
    }

    /**
     * Removes every entry of newItems that equals one in curItems (List.contains uses equals) and
     * deletes their rows in one call. A change event with a null payload is posted only if
     * something was removed.
     */
    private void removeFromHistory(List curItems, LinkedList newItems) {
        Iterator it = newItems.iterator();
        List<String> deleteIds = new ArrayList();

        while (it.hasNext()) {
            Item item = (Item) it.next();
            if (curItems.contains(item)) {
                it.remove();
                deleteIds.add(item.getItemID());
            }
        }

        if (!deleteIds.isEmpty()) {
            removeHistoryIds(deleteIds.toArray(new String[deleteIds.size()]));
            LiveEventBus.get("history.music.changed.action").post(null);
        }
    }

    private void removeHistoryIds(String... itemIds) {
        PlaylistDatabase.getInstance().deleteItems("history_col_record", itemIds);
    }

    private void saveHistoryList(List newItems) {
        PlaylistDatabase.getInstance().insert("history_col_record",  newItems);
    }

    private String loadHistoryJson() {
        return PlaylistDatabase.getInstance().queryContents("history_col_record", "desc");
    }

    private void saveHistoryItem(Item newItem) {
        PlaylistDatabase.getInstance().updateItem("history_col_record", newItem);
    }

    /**
     * Placeholders (type -1) and types other than Col and ShowDTO are ignored.
     */
    public void addPlayedItem(Object obj) {
        Item newItem = null;
        if (obj instanceof Col) {
            newItem = (Col) obj;
            if (((Col) newItem).getColType() == -1) return;
        } else if (obj instanceof ShowDTO) {
            newItem = (ShowDTO) obj;
            if (((ShowDTO) newItem).getShowType() == -1) return;
        } else return;

        LinkedList currentItems = getHistoryItems();
        if (currentItems.isEmpty()) return;
        final Item target = newItem;
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                // The list is fetched again on the write thread, so each task sees the result of
                // the tasks queued before it, not the copy taken at call time.
                LinkedList latestItems = getHistoryItems();
                if (latestItems.isEmpty()) return;
                addToHistory(target, latestItems);
                historyItems = latestItems;
            }
        });
    }

    /**
     * Drops any placeholder found after index 0 from the live list, keeps the one at index 0, and
     * returns a copy the caller can change.
     */
    public synchronized LinkedList getHistoryItems() {
        Iterator it = historyItems.iterator();
        int index = 0;

        while (it.hasNext()) {
            Item item = (Item) it.next();
            if (index > 0) {
                boolean remove = false;
                if (item instanceof Col) {
                    if (((Col) item).getColType() == -1) {
                        remove = true;
                    }
                } else if (item instanceof ShowDTO) {
                    if (((ShowDTO) item).getShowType() == -1) {
                        remove = true;
                    }
                }
                if (remove) it.remove();
            }
            index++;
        }
        return new LinkedList(historyItems);
    }

    public void removeItemsFromHistory(List matchedItems) {
        if (matchedItems == null || matchedItems.size() == 0) return;
        // The copy is taken at call time rather than on the write thread, and that copy replaces
        // the field once the task runs.
        LinkedList currentItems = getHistoryItems();
        if (currentItems.size() == 0) return;

        final List temp = matchedItems;
        ThreadDispatcher.getInstance().postToWriteThread(new Runnable() {
            @Override
            public void run() {
                removeFromHistory(temp, currentItems);
                historyItems = currentItems;
            }
        });
    }
}
