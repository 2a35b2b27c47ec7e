/*
 * Orders MusicFile objects for sorted track lists, with the order chosen by the mode passed to the
 * constructor. compare casts both objects and routes them through compareMusicFiles, which sends
 * nulls to the end. It then dispatches to the name, play count, add time or platform-first
 * comparison, and the last of these falls back to play count and then to name.
 */
package com.obrerel.biz.download.utils;

import android.text.TextUtils;

import com.obrerel.model.MusicFile;

import java.math.BigDecimal;
import java.util.Comparator;

public class MusicFileComparator implements Comparator {

    private final int sortMode;

    public MusicFileComparator(int sortMode) {
        this.sortMode = sortMode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareMusicFiles((MusicFile) o1, (MusicFile) o2);
    }

    public int compareMusicFiles(MusicFile m1, MusicFile m2) {

        if (m1 == null) {
            return 1;
        } else if (m2 == null) {
            return -1;
        }

        // An unknown mode leaves this at 1, so every pair compares as first-after-second.
        int result = 1;
        switch (sortMode) {
            case 0:
                result = compareByName(m1, m2);
                break;
            case 1:
                result = compareByPlayTimes(m1, m2);
                break;
            case 2:
                result = compareByRecent(m1, m2);
                break;
            case 3:
                result = compareByExpert(m1, m2);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Empty names go last, and names starting with a letter a to z after lowercasing come before
     * other names. Two letter names compare as strings, and two non-letter names go through
     * compareNumericOrText. For example, apple sorts before 42, and a null or empty name sorts
     * after both.
     */
    int compareByName(MusicFile m1, MusicFile m2) {
        if (TextUtils.isEmpty(m1.getName())) {
            return 1;
        } else if (TextUtils.isEmpty(m2.getName())) {
            return -1;
        }
        String name1 = m1.getName().toLowerCase();
        String name2 = m2.getName().toLowerCase();
        boolean isLetter1 = isLowerLetter(name1.charAt(0));
        boolean isLetter2 = isLowerLetter(name2.charAt(0));
        if (isLetter1 && !isLetter2) {
            return -1;
        } else if (!isLetter1 && isLetter2) {
            return 1;
        } else if (isLetter1 && isLetter2) {
            int i = name1.compareTo(name2);
            // Equal names fall back to the numeric music ID order. Non-numeric IDs leave 0.
            if (i != 0)
                return i;
            else {
                try {
                    i = Long.compare(Long.parseLong(m1.getMusicID()), Long.parseLong(m2.getMusicID()));
                } catch (Exception e) {
                }
                return i;
            }
        } else {
            int i = compareNumericOrText(name1, name2);
            if (i != 0) {
                return i;
            } else {
                try {
                    i = Long.compare(Long.parseLong(m1.getMusicID()), Long.parseLong(m2.getMusicID()));
                } catch (Exception e) {
                }
                return i;

            }
        }
    }

    private boolean isLowerLetter(char character) {
        if (character >= 'a' && character <= 'z')
            return true;
        else
            return false;
    }

    /**
     * When both names parse as decimals they compare by value, so 9 comes before 10, where plain
     * string order would put 10 first. If either name fails to parse, the lowercased strings
     * compare as text.
     */
    private int compareNumericOrText(String name1, String name2) {
        try {
            BigDecimal decimal1 = new BigDecimal(name1);
            BigDecimal decimal2 = new BigDecimal(name2);
            return decimal1.compareTo(decimal2);
        } catch (Exception e) {
            return name1.compareTo(name2);
        }
    }

    /**
     * The larger add time sorts first, so an add time of 200 comes before one of 100.
     */
    int compareByRecent(MusicFile m1, MusicFile m2) {
        // Equal add times fall back to the music ID order. A non-numeric ID gives 1.
        if (m1.getAddTimes() == m2.getAddTimes()) {
            int i;
            try {
                i = Long.compare(Long.parseLong(m1.getMusicID()), Long.parseLong(m2.getMusicID()));
            } catch (Exception e) {
                i = 1;
            }

            return i;
        } else {
            return (m1.getAddTimes() > m2.getAddTimes()) ? -1 : 1;
        }
    }

    /**
     * The higher play count sorts first; equal counts fall back to numeric music ID order, and a
     * non-numeric ID yields 1.
     */
    int compareByPlayTimes(MusicFile m1, MusicFile m2) {
        if (m1.getPlayTimes() == m2.getPlayTimes()) {
            int i;
            try {
                i = Long.compare(Long.parseLong(m1.getMusicID()), Long.parseLong(m2.getMusicID()));
            } catch (Exception e) {
                i = 1;
            }

            return i;
        } else {
            return (m1.getPlayTimes() > m2.getPlayTimes()) ? -1 : 1;
        }
    }

    /**
     * Platform tracks come before non-platform ones; within each group the order is play count
     * descending, then name.
     */
    int compareByExpert(MusicFile m1, MusicFile m2) {
        if (m1.isPlatform() && !m2.isPlatform()) {
            return -1;
        } else if (!m1.isPlatform() && m2.isPlatform()) {
            return 1;
        } else {
            return compareByPlayTimesThenName(m1, m2);
        }
    }

    int compareByPlayTimesThenName(MusicFile m1, MusicFile m2) {
        if (m1.getPlayTimes() == m2.getPlayTimes()) {
            int i;
            try {
                i = compareByName(m1, m2);
            } catch (Exception e) {
                i = 1;
            }
            return i;
        } else {
            return (m1.getPlayTimes() > m2.getPlayTimes()) ? -1 : 1;
        }
    }

}
