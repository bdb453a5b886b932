/*
 * Holds the id and user name of a comment together with the local path and online URL of the
 * commenter's photo. It converts to and from a Bundle under snake_case keys, and fromBundle reads
 * back exactly the keys that toBundle writes.
 */
package unnamed;

import android.os.Bundle;

/**
 * 应用评论者的头像信息。
 */
public class CommentPhotoInfo extends BaseInfo {

    public long commentId;
    public String commentUserName;
    public String photoPath;
    public String photoUrl;

    /**
     * The argument must not be null. The id is stored as a long, so it must be read back with
     * getLong, as fromBundle does.
     */
    public static Bundle toBundle(CommentPhotoInfo commentPhotoInfo) {
        Bundle bundle = new Bundle();
        bundle.putLong("comment_id", commentPhotoInfo.commentId);
        bundle.putString("comment_user_name", commentPhotoInfo.commentUserName);
        bundle.putString("photo_path", commentPhotoInfo.photoPath);
        bundle.putString("photo_url", commentPhotoInfo.photoUrl);
        return bundle;
    }
    /**
     * Missing keys give commentId 0 and null strings.
     */
    public static CommentPhotoInfo fromBundle(Bundle bundle) {
        CommentPhotoInfo commentPhotoInfo = new CommentPhotoInfo();
        commentPhotoInfo.commentId = bundle.getLong("comment_id");
        commentPhotoInfo.commentUserName = bundle.getString("comment_user_name");
        commentPhotoInfo.photoPath = bundle.getString("photo_path");
        commentPhotoInfo.photoUrl = bundle.getString("photo_url");
        return commentPhotoInfo;
    }

}
