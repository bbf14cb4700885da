/*
 * Part of the stand-in backend (test class path only): the diagnostics SDK's case library beyond
 * its collection (SdkJobOps) — the posts list (by title, and by board when one is sent), a post's
 * details (reading one puts it in the reader's history: one history entry per reader and post,
 * its history id the post's id), the history and its deletion, following a post's author, the
 * fault-description titles offered when publishing (seed.json's sdkCaseTitles), publishing a post
 * (its annex: the JSON of the attachments already put on OSS), the user's own posts and their
 * deletion. Posts are seed.json's sdkCases; an author is a user's staffId.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static standin.server.Router.Auth.GUID;
import static standin.server.Router.Auth.NONE;

final class SdkCaseOps {
    private SdkCaseOps() {
    }

    static void register(Router r) {
        r.v1("ims.repair.posts.list", GUID, c -> c.page("postsList", c.store.rows("sdkCases",
                p -> Json.str(p, "title").contains(c.s("search"))
                        && (!c.has("boardId") || c.s("boardId").equals(Json.str(p, "boardId"))))));
        r.v1("ims.repair.posts.details", GUID, c -> {
            JsonObject post = c.store.find("sdkCases", "id", c.s("id"));
            if (post == null) {
                return c.fail("帖子不存在");
            }
            JsonObject seen = history(c, c.s("id"));
            if (seen == null) {
                seen = new JsonObject();
                seen.addProperty("historyId", c.s("id"));
                seen.addProperty("_user", c.userName());
                c.store.list("sdkCaseHistory").add(seen);
            }
            seen.addProperty("historyTime", System.currentTimeMillis());
            return c.ok("postsDetails", post);
        });
        r.v1("ims.repair.history.list", GUID, c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject seen : c.store.rows("sdkCaseHistory", h -> c.userName().equals(Json.str(h, "_user")))) {
                JsonObject row = c.store.find("sdkCases", "id", Json.str(seen, "historyId")).deepCopy();
                row.addProperty("historyId", Json.str(seen, "historyId"));
                row.add("historyTime", seen.get("historyTime"));
                rows.add(row);
            }
            return c.page("historyList", rows);
        });
        r.v1("ims.repair.history.delete", GUID, c -> {
            List<String> ids = Arrays.asList(c.s("historyIds").split(","));
            for (JsonObject seen : c.store.rows("sdkCaseHistory", h -> ids.contains(Json.str(h, "historyId")))) {
                if (c.userName().equals(Json.str(seen, "_user"))) {
                    c.store.list("sdkCaseHistory").remove(seen);
                }
            }
            return c.ok();
        });
        r.v1("ims.repair.attention.add", GUID, c -> follow(c, true));
        r.v1("ims.repair.attention.unsubscribe", GUID, c -> follow(c, false));
        r.v1("ims.repair.publishPosts", GUID, c -> {
            JsonObject post = new JsonObject();
            post.addProperty("id", String.valueOf(c.store.nextInt()));
            post.addProperty("userId", c.user.get("staffId").getAsInt());
            post.addProperty("title", "");
            post.addProperty("annex", c.s("annex"));
            post.add("_collectedBy", new com.google.gson.JsonArray());
            c.store.list("sdkCases").add(post);
            return c.ok();
        });
        r.v1("ims.repair.postsTitle.list", NONE, c -> c.all("titleList", c.store.rows("sdkCaseTitles", t -> true)));
        r.v1("ims.repair.posts.user.list", GUID, c -> c.page("postsList", own(c)));
        r.v1("ims.repair.posts.delete", GUID, c -> {
            for (JsonObject post : own(c)) {
                if (c.s("id").equals(Json.str(post, "id"))) {
                    c.store.list("sdkCases").remove(post);
                    return c.ok();
                }
            }
            return c.fail("帖子不存在");
        });
    }

    private static List<JsonObject> own(Call c) {
        String me = c.user.get("staffId").getAsString();
        return c.store.rows("sdkCases", p -> me.equals(Json.str(p, "userId")));
    }

    private static JsonObject history(Call c, String id) {
        for (JsonObject seen : c.store.rows("sdkCaseHistory", h -> id.equals(Json.str(h, "historyId")))) {
            if (c.userName().equals(Json.str(seen, "_user"))) {
                return seen;
            }
        }
        return null;
    }

    /** The user's followed authors: seed.json's sdkFollows rows (_user, userId). */
    private static JsonObject follow(Call c, boolean add) {
        if (c.store.find("users", "staffId", c.s("userId")) == null) {
            return c.fail("用户不存在");
        }
        for (JsonObject f : c.store.rows("sdkFollows", f -> c.s("userId").equals(Json.str(f, "userId")))) {
            if (c.userName().equals(Json.str(f, "_user"))) {
                c.store.list("sdkFollows").remove(f);
            }
        }
        if (add) {
            JsonObject f = new JsonObject();
            f.addProperty("_user", c.userName());
            f.addProperty("userId", c.s("userId"));
            c.store.list("sdkFollows").add(f);
        }
        return c.ok();
    }
}
