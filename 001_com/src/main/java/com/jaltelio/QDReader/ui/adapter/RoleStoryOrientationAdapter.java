/*
 * Lists role stories as rows that show a title, the story text and a like count, and lets the
 * reader toggle a like on each row. setStoryItems supplies the data and refreshes the list.
 * setRoleId supplies the book and role ids used by both the detail-page link and the like request.
 * doLike sends a reader who is not logged in to login. Otherwise it sends the opposite like state
 * to the server, and on a Result of 0 it flips the story's flag and count locally and redraws.
 */
package com.jaltelio.QDReader.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltelio.QDReader.R;
import com.jaltelio.QDReader.autotracker.asm.AppClickTracker;
import com.jaltelio.QDReader.component.api.CommonApi;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.util.StringUtils2;
import com.jaltelio.QDReader.framework.network.qd.QDHttpResp;
import com.jaltelio.QDReader.framework.network.qd.ResultCallback;
import com.jaltelio.QDReader.framework.widget.recyclerview.QDRecyclerViewAdapter;
import com.jaltelio.QDReader.framework.widget.toast.QDToast;
import com.jaltelio.QDReader.repository.entity.RoleStoryItem;
import com.jaltelio.QDReader.ui.activity.BaseActivity;
import com.jaltelio.QDReader.ui.activity.QDRoleStoryDetailActivity;
import com.tencent.matrix.trace.core.AppMethodBeat;

import java.util.List;

import org.json.JSONObject;

public class RoleStoryOrientationAdapter  extends QDRecyclerViewAdapter {

    /**
     * Kept as a BaseActivity because doLike needs its login check and login call.
     */
    private BaseActivity mContext;
    private List<RoleStoryItem> mStoryItems;
    /**
     * Both ids stay 0 until setRoleId is called.
     */
    private long mBookId;
    private long mRoleId;

    public RoleStoryOrientationAdapter(BaseActivity context){
        super(context);
        mContext = context;
    }

    @Override
    protected int getContentItemCount() {
        AppMethodBeat.i(14959);
        // A null list shows no rows, and null entries inside the list still count as rows.
        int count = mStoryItems != null ? mStoryItems.size() : 0;
        AppMethodBeat.o(14959);
        return count;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        AppMethodBeat.i(14965);
        View view = mInflater.inflate(R.layout.item_book_role_story_orientation, parent, false);
        StoryViewHolder holder= new StoryViewHolder(view);
        AppMethodBeat.o(14965);
        return holder;
    }

    @Override
    protected void onBindContentItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        AppMethodBeat.i(14997);
        // The list may hold null entries. Such a row is left with whatever the recycled holder
        // last showed, but its like tap is cleared.
        final RoleStoryItem story = mStoryItems.get(position);
        StoryViewHolder storyHolder = (StoryViewHolder)holder;
        if(story != null) {
            // Blank titles and content are set to empty text, so a recycled row never keeps stale
            // text from its previous story.
            storyHolder.titleView.setText(!StringUtils2.isBlank(story.getTitle()) ? story.getTitle() : "");
            storyHolder.contentView.setText(!StringUtils2.isBlank(story.getContent())?story.getContent():"");
            // The count comes from the item and is formatted with a resource string; doLike keeps
            // the count in step after a like or unlike.
            storyHolder.likeCountView.setText(NumberFormatter.formatCount(story.getLikeCount(),mContext.getString(R.string.d8h)));
            // Only the value 1 counts as liked; any other value gets the unliked icon and colour.
            if(story.getIsLike() == 1){
                storyHolder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avj, 0, 0, 0);
                storyHolder.likeCountView.setTextColor(ContextCompat.getColor(mContext,R.color.zm));
            }else{
                storyHolder.likeCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.avk, 0, 0, 0);
                storyHolder.likeCountView.setTextColor(ContextCompat.getColor(mContext,R.color.a28));
            }
            // Tapping the text opens the detail page with the adapter-wide book and role ids, not
            // this story's own id.
            storyHolder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(14310);
                    QDRoleStoryDetailActivity.start(mContext,mBookId,mRoleId);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(14310);
                }
            });
            // The listener captures this row's story, so a recycled holder gets a new listener on
            // every bind.
            storyHolder.likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppMethodBeat.i(13884);
                    doLike(story);
                    AppClickTracker.trackView(view);
                    AppMethodBeat.o(13884);
                }
            });
        } else {
            storyHolder.likeCountView.setOnClickListener(null);
        }
        AppMethodBeat.o(14997);
    }

    public void setRoleId(long bookId,long roleId){
        mBookId = bookId;
        mRoleId = roleId;
    }

    public void doLike(final RoleStoryItem story) {
        AppMethodBeat.i(15021);
        // A null story does nothing, which keeps story.getStoryId below from being reached.
        if(story == null) {
            AppMethodBeat.o(15021);
            return;
        }
        // A reader who is not logged in is sent to login and the method stops; the like is not
        // resent after login.
        if(!mContext.isLogin()){
            mContext.login();
            AppMethodBeat.o(15021);
            return;
        }

        // The second-to-last argument asks for the opposite of the current state: a flag of 1
        // sends 0, and any other value sends 1.
        CommonApi.likeContent(mContext, 104, mRoleId, story.getStoryId(), story.getIsLike() == 1 ? 0 :1, new ResultCallback() {
            @Override
            public void onError(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(13705);
                QDToast.show(mContext, qdHttpResp.getErrorMessage(), 0);
                AppMethodBeat.o(13705);
            }

            @Override
            public void onSuccess(QDHttpResp qdHttpResp) {
                AppMethodBeat.i(13700);
                JSONObject json = qdHttpResp.toJsonObject();
                if (json != null) {
                    int result = json.optInt("Result");
                    // Only a Result of 0 applies the change locally. Any other Result shows the
                    // server's Message, and a null JSON body changes nothing.
                    if (result == 0) {
                        // The count changes before the flag flips because this line reads the old
                        // flag. A liked story with count 10 becomes count 9 and flag 0; an unliked
                        // story with count 10 becomes count 11 and flag 1.
                        story.setLikeCount(story.getIsLike() == 1 ? story.getLikeCount() - 1 : story.getLikeCount() + 1);
                        story.setIsLike(story.getIsLike() == 1 ? 0 : 1);
                        // A full refresh redraws the row with its new icon, colour and count.
                        notifyDataSetChanged();
                    } else {
                        QDToast.show(mContext, json.optString("Message"), 0);
                    }
                }
                AppMethodBeat.o(13700);
            }
        });
        AppMethodBeat.o(15021);
    }

    public void setStoryItems(List<RoleStoryItem> items) {
        AppMethodBeat.i(14949);
        mStoryItems = items;
        notifyDataSetChanged();
        AppMethodBeat.o(14949);
    }

    class StoryViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;
        TextView likeCountView;
        TextView titleView;

        public StoryViewHolder(View itemView) {
            super(itemView);
            AppMethodBeat.i(13654);
            titleView = itemView.findViewById(R.id.tv_story_name);
            contentView = itemView.findViewById(R.id.tv_top_story_content);
            likeCountView = itemView.findViewById(R.id.likeCount);
            AppMethodBeat.o(13654);
        }
    }

    public RoleStoryItem getTypedItem(int position) {
        AppMethodBeat.i(15006);
        // Returns null when no list is set; otherwise this is List.get, so a bad index throws.
        RoleStoryItem item = mStoryItems == null ? null : mStoryItems.get(position);
        AppMethodBeat.o(15006);
        return item;
    }

    @Override
    public Object getItem(int position) {
        AppMethodBeat.i(15023);
        RoleStoryItem item = getTypedItem(position);
        AppMethodBeat.o(15023);
        return item;
    }
}
