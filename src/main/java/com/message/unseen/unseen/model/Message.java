package com.message.unseen.unseen.model;

/**
 * One captured message, or an ad entry when ads is set. Type n is the n-th messenger app of
 * AppUtil; sender is the conversation name and timestamp the post time in milliseconds.
 */
public class Message {
    private static final int[] AVATAR_COLORS = {
            0xFFE57373, 0xFFF06292, 0xFFBA68C8, 0xFF7986CB,
            0xFF4FC3F7, 0xFF4DB6AC, 0xFF81C784, 0xFFFFB74D};

    private int type;
    private String message;
    private String sender;
    private long timestamp;
    private boolean ads;

    public Message() {
    }

    /**
     * An ad entry has type 0 and no text, sender or timestamp.
     */
    public Message(boolean ads) {
        this.ads = ads;
    }

    public Message(int type, String message, String sender, long time) {
        this.type = type;
        this.message = message;
        this.sender = sender;
        this.timestamp = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    // The stored "name" column is the sender.
    public void setName(String name) {
        this.sender = name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    // The stored "time" column is the timestamp.
    public void setTime(long time) {
        this.timestamp = time;
    }

    public boolean isAds() {
        return ads;
    }

    /**
     * The sender's first letter in upper case, or an empty string when there is no sender.
     */
    public String getAvatarText() {
        if (sender == null || sender.isEmpty())
            return "";
        return sender.substring(0, 1).toUpperCase();
    }

    /**
     * The same sender always gets the same colour, picked from a fixed palette by its hash.
     */
    public int getAvatarColor() {
        // A null sender hashes to 0 and always gets the first colour.
        int hash = sender == null ? 0 : sender.hashCode();
        // The mask clears the sign bit so that a negative hash still gives a valid index: a hash
        // of -3 becomes 2147483645, and 2147483645 % 8 is 5.
        return AVATAR_COLORS[(hash & 0x7fffffff) % AVATAR_COLORS.length];
    }
}
