/*
 * Lists team members with their live location status, app version, photo and a link to their own
 * reports. Each bind fills a holder from one MyTeamMembersInfo and stores it in the holder's
 * mInfo, which the holder's two click listeners read to open that member's team or location
 * details. animateTo reconciles the shown list with a new one by editing myTeamList in place and
 * sending item-level notifications. Because of this, the list given to the constructor is the same
 * object the adapter changes.
 */
package com.ralvivan.hrms.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvivan.hrms.BuildConfig;
import com.ralvivan.hrms.R;
import com.ralvivan.hrms.activities.team.AuthorityTeamActivity;
import com.ralvivan.hrms.activities.team.MyTeamDetails;
import com.ralvivan.hrms.model.MyTeamMembersInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MyTeamAdapter  extends RecyclerView.Adapter<MyTeamAdapter.ContactViewHolder> {
    private MyTeamMembersInfo membersInfo;
    private final ArrayList<MyTeamMembersInfo> myTeamList;
    /**
     * Store version supplied by the caller. Each member's app version is compared against it, and
     * it is forwarded when a member's team is opened.
     */
    private final String playstoreVersion;
    private final Context ctx;
    /**
     * Highest position animated so far. It starts at -1 so the first row animates, and scrolling
     * back to earlier rows does not replay the slide.
     */
    private int lastPosition = -1;

    public MyTeamAdapter(ArrayList<MyTeamMembersInfo> myTeamMembersInfos,Context ct,String apkVersion) {
        myTeamList=myTeamMembersInfos;
        ctx=ct;
        playstoreVersion=apkVersion;
    }

    @Override
    public int getItemCount() {
        return myTeamList.size();
    }

    @Override
    public void onBindViewHolder(ContactViewHolder contactViewHolder, int i) {

        membersInfo = myTeamList.get(i);

        int empCnt = membersInfo.getReporting_Count();
        // Members with no reports get no team link. Otherwise the label reads, for example, "View
        // <name>'s Team (4)" for a count of 4.
        if(empCnt==0){

            contactViewHolder.authorityLayout.setVisibility(View.GONE);
        } else {
            contactViewHolder.authorityLayout.setVisibility(View.VISIBLE);
            contactViewHolder.txtMemberCount.setText("View "+membersInfo.getEmpName().trim()+"'s Team ("+empCnt+")");
        }

        contactViewHolder.itemTitle.setText(membersInfo.getEmpName());

        // An empty live status means no location, so the time shows a notice and the address is
        // hidden. getLiveStatus must not return null here, or equals throws.
        if (membersInfo.getLiveStatus().equals("")) {

            contactViewHolder.txtTime.setText("Location not available");
            contactViewHolder.txtAddress.setVisibility(View.GONE);
        } else {

            contactViewHolder.txtTime.setText(membersInfo.getLiveStatusDate());
            contactViewHolder.txtAddress.setVisibility(View.VISIBLE);

            // The version notice is changed only when a store version is known and the member
            // reports one. It is hidden when the versions match and shows the member's version
            // otherwise.
            if (playstoreVersion != null && !playstoreVersion.isEmpty()) {
                if (membersInfo.getAppVersion() != null) {
                    if (playstoreVersion.equals(membersInfo.getAppVersion()))
                        contactViewHolder.txtVersion.setVisibility(View.GONE);
                    else {
                        contactViewHolder.txtVersion.setVisibility(View.VISIBLE);
                        contactViewHolder.txtVersion.setText("using older version " + membersInfo.getAppVersion());
                    }
                }
            }
        }

        // The address text is set even when it was hidden above. A null message, the literal
        // "null" or "Coordinates not found" becomes an offline notice.
        if (membersInfo.getLiveMessage() == null || membersInfo.getLiveMessage().equals("null")
                || membersInfo.getLiveMessage().equals("Coordinates not found")) {
            contactViewHolder.txtAddress.setText("Offline/Address not available");
        } else {
            contactViewHolder.txtAddress.setText(membersInfo.getLiveMessage());
        }

        // The photo URL is the configured image base plus the employee code and ".jpg". The
        // no_user drawable shows while the image loads and again if loading fails.
        Picasso.get()
                .load(BuildConfig.Image_URL+membersInfo.getEmpCode()+".jpg")
                .placeholder(R.drawable.no_user)
                .error(R.drawable.no_user)
                .into(contactViewHolder.empImage);

        contactViewHolder.mInfo = membersInfo;
        if (i > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(ctx, R.anim.up_from_bottom);
            contactViewHolder.itemView.startAnimation(animation);
            lastPosition = i;
        }
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_my_team, viewGroup, false);

        return new ContactViewHolder(itemView);
    }

    /**
     * Order matters: removals run first, then additions, then moves, which leaves myTeamList in
     * the order of models. For example, from [A, B, C] to [C, A]: B is removed, giving [A, C];
     * nothing is added; then A moves from 0 to 1, giving [C, A]. Matching relies on contains and
     * indexOf, so it follows the model's equals.
     */
    public void animateTo(List<MyTeamMembersInfo> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<MyTeamMembersInfo> newModels) {
        // Walks backwards so that removing an item does not shift the indices still to be visited.
        for (int i = myTeamList.size() - 1; i >= 0; i--) {
            final MyTeamMembersInfo model = myTeamList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<MyTeamMembersInfo> newModels) {
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final MyTeamMembersInfo model = newModels.get(i);
            if (!myTeamList.contains(model)) {
                // Inserts at the item's index in the new list. Any item left out of place is
                // corrected by the move pass.
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<MyTeamMembersInfo> newModels) {
        // Walks from the end so that items at higher indices are placed before earlier ones are
        // moved.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final MyTeamMembersInfo model = newModels.get(toPosition);
            final int fromPosition = myTeamList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    public MyTeamMembersInfo removeItem(int position) {
        final MyTeamMembersInfo model = myTeamList.remove(position);
        notifyItemRemoved(position);
        return model;
    }

    public void addItem(int position, MyTeamMembersInfo model) {
        myTeamList.add(position, model);
        notifyItemInserted(position);
    }

    public void moveItem(int fromPosition, int toPosition) {
        // The item is taken out and reinserted at toPosition, which is the index shift that
        // notifyItemMoved reports.
        final MyTeamMembersInfo model = myTeamList.remove(fromPosition);
        myTeamList.add(toPosition, model);
        notifyItemMoved(fromPosition, toPosition);
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle,txtTime,txtAddress,txtMemberCount,txtVersion;
        protected ImageView empImage;
        protected LinearLayout locationDetailsLayout, authorityLayout;
        MyTeamMembersInfo mInfo;

        public ContactViewHolder(final View itemView) {
            super(itemView);

            itemTitle = (TextView) itemView.findViewById(R.id.empName);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
            txtAddress = (TextView) itemView.findViewById(R.id.txtAddress);
            txtMemberCount = (TextView) itemView.findViewById(R.id.txtMemberCount);
            txtVersion = (TextView) itemView.findViewById(R.id.txtVersion);
            empImage = (ImageView) itemView.findViewById(R.id.empImg);
            locationDetailsLayout = (LinearLayout) itemView.findViewById(R.id.locationDetailsLayout);
            authorityLayout = (LinearLayout) itemView.findViewById(R.id.authorityLayout);

            authorityLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Reads the member bound to this holder at tap time. A zero count only shows a
                    // toast, although binding already hides this layout in that case.
                    if(mInfo.getReporting_Count()==0) {

                        Toast.makeText(view.getContext(), "Members list not available", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(view.getContext(), AuthorityTeamActivity.class);
                        intent.putExtra("EmpName", mInfo.getEmpName().trim());
                        intent.putExtra("EmpCode", mInfo.getEmpCode());
                        intent.putExtra("PosName", mInfo.getPosName());
                        intent.putExtra("STORE_VERSION", playstoreVersion);
                        // CLEAR_TOP removes any activities above an existing instance of the
                        // target in the task, so that instance is used instead of stacking another
                        // copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        view.getContext().startActivity(intent);
                    }

                }
            });

            locationDetailsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(view.getContext(), MyTeamDetails.class);
                    intent.putExtra("EmpName",mInfo.getEmpName().trim());
                    intent.putExtra("EmpCode", mInfo.getEmpCode());
                    intent.putExtra("PosName", mInfo.getPosName());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    view.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. As a result, the recycler pool
        // only hands a holder back to the position it was created for.
        return position;
    }
}
