// Stands in for RongCloud's IM server, in the same process as the app. It issues tokens for users
// (the Bmob stand-in's getUserToken cloud function calls getToken), keeps discussions, groups and
// each user's conversations with their messages and unread counts, and hands each message to the
// receiving user's RongIMClient: at once while that user is connected, else when the user next
// connects (one process switches between users, so receivers are mostly offline at sending).
// State is static and is dropped whenever RongIMClient.init sees a new Application (each
// Robolectric test creates one), so nothing leaks from one test into the next.
package io.rong.imlib;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImServer {

    /** A discussion or a group. */
    static final class Room {
        String name;
        final Set<String> members = new LinkedHashSet<>();

        Room(String name) {
            this.name = name;
        }
    }

    /** One stored copy of a message, in its owner's conversation (type, targetId). */
    static final class Envelope {
        final int id;
        final String ownerId, type, targetId, senderId, objectName;
        final byte[] data;
        final String[] userInfo;

        Envelope(int id, String ownerId, String type, String targetId, String senderId, String objectName,
                 byte[] data, String[] userInfo) {
            this.id = id;
            this.ownerId = ownerId;
            this.type = type;
            this.targetId = targetId;
            this.senderId = senderId;
            this.objectName = objectName;
            this.data = data;
            this.userInfo = userInfo;
        }
    }

    /** One user's conversation: its messages, unread count and when it last changed. */
    static final class Box {
        final String type, targetId;
        final List<Envelope> messages = new ArrayList<>();
        int unread;
        long time;

        Box(String type, String targetId) {
            this.type = type;
            this.targetId = targetId;
        }

        Box copy() {
            Box b = new Box(type, targetId);
            b.messages.addAll(messages);
            b.unread = unread;
            b.time = time;
            return b;
        }
    }

    private static WeakReference<Context> owner = new WeakReference<>(null);
    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, String[]> users = new HashMap<>();
    private static final Map<String, Room> discussions = new HashMap<>();
    private static final Map<String, Room> groups = new HashMap<>();
    private static final Map<String, Map<String, Box>> boxes = new HashMap<>();
    private static final Map<String, RongIMClient> online = new HashMap<>();
    private static final Map<String, List<Envelope>> pending = new HashMap<>();
    private static int lastId;

    private ImServer() {
    }

    /** Registers (or updates) the user and issues a new token that connects as that user. */
    public static synchronized String getToken(String userId, String name, String portraitUri) {
        users.put(userId, new String[]{userId, name, portraitUri});
        String token = UUID.randomUUID().toString();
        tokens.put(token, userId);
        return token;
    }

    /** Drops all state when app is not the Application seen last; says whether it did. */
    static synchronized boolean attach(Context app) {
        if (owner.get() == app) {
            return false;
        }
        owner = new WeakReference<>(app);
        tokens.clear();
        users.clear();
        discussions.clear();
        groups.clear();
        boxes.clear();
        online.clear();
        pending.clear();
        lastId = 0;
        return true;
    }

    static synchronized String userForToken(String token) {
        return tokens.get(token);
    }

    /** {userId, name, portraitUri} of a user that got a token, else null. */
    static synchronized String[] user(String userId) {
        return users.get(userId);
    }

    /** Marks the user connected through client; returns the messages that came while offline. */
    static synchronized List<Envelope> online(String userId, RongIMClient client) {
        online.put(userId, client);
        List<Envelope> waiting = pending.remove(userId);
        return waiting == null ? new ArrayList<>() : waiting;
    }

    static synchronized void offline(String userId, RongIMClient client) {
        online.remove(userId, client);
    }

    static synchronized String createDiscussion(String creatorId, String name, List<String> userIds) {
        Room room = new Room(name);
        room.members.add(creatorId);
        room.members.addAll(userIds);
        String id = UUID.randomUUID().toString();
        discussions.put(id, room);
        return id;
    }

    static synchronized RongIMClient.Discussion discussion(String id) {
        Room room = discussions.get(id);
        return room == null ? null : new RongIMClient.Discussion(id, room.name, new ArrayList<>(room.members));
    }

    /** A member of the discussion adds users to it. */
    static synchronized ErrorCodes.ErrorCode addToDiscussion(String id, String userId, List<String> userIds) {
        Room room = memberOf(discussions, id, userId);
        if (room == null) {
            return ErrorCodes.ErrorCode.NOT_IN_DISCUSSION;
        }
        room.members.addAll(userIds);
        return null;
    }

    static synchronized ErrorCodes.ErrorCode quitDiscussion(String id, String userId) {
        Room room = memberOf(discussions, id, userId);
        if (room == null) {
            return ErrorCodes.ErrorCode.NOT_IN_DISCUSSION;
        }
        room.members.remove(userId);
        return null;
    }

    static synchronized ErrorCodes.ErrorCode renameDiscussion(String id, String userId, String name) {
        Room room = memberOf(discussions, id, userId);
        if (room == null) {
            return ErrorCodes.ErrorCode.NOT_IN_DISCUSSION;
        }
        room.name = name;
        return null;
    }

    /** Creates the group under that name when it is new, and adds the user. */
    static synchronized void joinGroup(String id, String name, String userId) {
        Room room = groups.get(id);
        if (room == null) {
            room = new Room(name);
            groups.put(id, room);
        }
        room.members.add(userId);
    }

    static synchronized void quitGroup(String id, String userId) {
        Room room = groups.get(id);
        if (room != null) {
            room.members.remove(userId);
        }
    }

    /** Only members write to a discussion. Anyone may write to a group: its members receive. */
    static synchronized ErrorCodes.ErrorCode canSend(String senderId, String type, String targetId) {
        if ("DISCUSSION".equals(type) && memberOf(discussions, targetId, senderId) == null) {
            return ErrorCodes.ErrorCode.NOT_IN_DISCUSSION;
        }
        return null;
    }

    /**
     * Stores a copy for the sender and one for each receiver (as the flag of its MessageTag says),
     * hands each receiver's copy to that user's client if connected, else keeps it for the user's
     * next connect, and returns the id of the sender's copy.
     */
    static synchronized int send(String senderId, String type, String targetId, String objectName, int flag,
                                 byte[] data, String[] userInfo) {
        List<String> receivers = new ArrayList<>();
        if ("PRIVATE".equals(type)) {
            receivers.add(targetId);
        } else {
            Room room = ("DISCUSSION".equals(type) ? discussions : groups).get(targetId);
            if (room != null) {
                receivers.addAll(room.members);
            }
            receivers.remove(senderId);
        }
        Envelope own = store(senderId, type, targetId, senderId, objectName, flag, data, userInfo, false);
        for (String receiver : receivers) {
            String target = "PRIVATE".equals(type) ? senderId : targetId;
            Envelope copy = store(receiver, type, target, senderId, objectName, flag, data, userInfo, true);
            RongIMClient client = online.get(receiver);
            if (client != null) {
                client.deliver(copy, 0);
            } else {
                List<Envelope> waiting = pending.get(receiver);
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    pending.put(receiver, waiting);
                }
                waiting.add(copy);
            }
        }
        return own.id;
    }

    private static Envelope store(String ownerId, String type, String targetId, String senderId, String objectName,
                                  int flag, byte[] data, String[] userInfo, boolean incoming) {
        Envelope e = new Envelope(++lastId, ownerId, type, targetId, senderId, objectName, data, userInfo);
        if ((flag & MessageTag.ISPERSISTED) != 0) {
            Map<String, Box> own = boxes.get(ownerId);
            if (own == null) {
                own = new LinkedHashMap<>();
                boxes.put(ownerId, own);
            }
            Box box = own.get(type + ":" + targetId);
            if (box == null) {
                box = new Box(type, targetId);
                own.put(type + ":" + targetId, box);
            }
            box.messages.add(e);
            box.time = System.currentTimeMillis();
            if (incoming && (flag & MessageTag.ISCOUNTED) == MessageTag.ISCOUNTED) {
                box.unread++;
            }
        }
        return e;
    }

    /** Copies of the user's conversations, the one with the newest message first. */
    static synchronized List<Box> boxes(String userId) {
        List<Box> list = new ArrayList<>();
        Map<String, Box> own = boxes.get(userId);
        if (own != null) {
            for (Box b : own.values()) {
                list.add(b.copy());
            }
        }
        list.sort((a, b) -> Integer.compare(last(b), last(a)));
        return list;
    }

    private static int last(Box box) {
        return box.messages.isEmpty() ? 0 : box.messages.get(box.messages.size() - 1).id;
    }

    static synchronized Box box(String userId, String type, String targetId) {
        Map<String, Box> own = boxes.get(userId);
        Box box = own == null ? null : own.get(type + ":" + targetId);
        return box == null ? null : box.copy();
    }

    static synchronized void clearUnread(String userId, String type, String targetId) {
        Map<String, Box> own = boxes.get(userId);
        Box box = own == null ? null : own.get(type + ":" + targetId);
        if (box != null) {
            box.unread = 0;
        }
    }

    /** Removes the user's stored messages with these ids; says whether any was there. */
    static synchronized boolean deleteMessages(String userId, Set<Integer> ids) {
        boolean found = false;
        Map<String, Box> own = boxes.get(userId);
        if (own != null) {
            for (Box box : own.values()) {
                found |= box.messages.removeIf(e -> ids.contains(e.id));
            }
        }
        return found;
    }

    static synchronized void removeConversation(String userId, String type, String targetId) {
        Map<String, Box> own = boxes.get(userId);
        if (own != null) {
            own.remove(type + ":" + targetId);
        }
    }

    /** The user's name for a private conversation, the discussion's or group's name for the others. */
    static synchronized String title(String type, String targetId) {
        if ("PRIVATE".equals(type)) {
            String[] user = users.get(targetId);
            return user == null ? null : user[1];
        }
        Room room = ("DISCUSSION".equals(type) ? discussions : groups).get(targetId);
        return room == null ? null : room.name;
    }

    private static Room memberOf(Map<String, Room> rooms, String id, String userId) {
        Room room = rooms.get(id);
        return room != null && room.members.contains(userId) ? room : null;
    }
}
