/*
 * Adapts MemberResult rows to a RecyclerView. Each bind fills the name, date of birth, education
 * and place texts, loads the photo with Picasso or shows a placeholder, and sets a click listener.
 * The listener builds a memberdetails intent: it copies the logged-in member's extras from the
 * intent given to the constructor and adds the tapped row's member id. The context both inflates
 * the rows and starts the details screen.
 */
package app.ui.search.result.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.search.result.MemberResult;

import com.squareup.picasso.Picasso;
import com.welveza.admin.splashscreendemo.R;
import com.welveza.admin.splashscreendemo.memberdetails;

import java.util.List;

/**
 * Shows each paid search result with its photo. A tap on a row opens that member's details, for
 * the logged-in member that the search screen's intent names.
 */
public class MemberResultAdapter extends RecyclerView.Adapter<MemberResultAdapter.ViewHolder> {

    public Context context;
    public List<MemberResult> results;
    public Intent intent;

    public MemberResultAdapter(Context context, List<MemberResult> results, Intent intent) {
        this.context = context;
        this.results = results;
        this.intent = intent;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.member_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MemberResult result = results.get(position);
        holder.nameView.setText(result.name);
        holder.dobView.setText(result.dob);
        holder.educationView.setText(result.education);
        holder.placeView.setText(result.place);
        // An empty photo name shows the bundled noimage drawable. photo must therefore be
        // non-null, with empty meaning no photo.
        if (result.photo.isEmpty()) {
            holder.photoView.setImageResource(R.drawable.noimage);
        } else {
            // The photo file name is appended to a fixed base URL, and the image is scaled to
            // 300x300 pixels. Picasso sets it into the view once it has loaded.
            Picasso.with(context).load("https://www.profiles.example/photoms/".concat(result.photo)).resize(300, 300).into(holder.photoView);
        }
        // A listener is set on every bind because rows are recycled. The final result captured
        // here keeps each click tied to the data the row now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent details = new Intent(context, memberdetails.class);
                details.putExtra("member_id", intent.getStringExtra("member_id"));
                details.putExtra("member_name", intent.getStringExtra("member_name"));
                details.putExtra("own_table", intent.getStringExtra("own_table"));
                details.putExtra("view_table", intent.getStringExtra("view_table"));
                // view_id is the text after the last " - " of name, so "Name - M101" gives "M101".
                // The other ids pass through unchanged from the search screen's intent.
                details.putExtra("view_id", result.getMemberId());
                details.putExtra("login_id", intent.getStringExtra("login_id"));
                details.putExtra("view_flag", "Yes");
                context.startActivity(details);
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;
        public TextView nameView, dobView, educationView, placeView;

        public ViewHolder(View itemView) {
            super(itemView);
            photoView = (ImageView) itemView.findViewById(R.id.ivPhoto);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            dobView = (TextView) itemView.findViewById(R.id.tvDob);
            educationView = (TextView) itemView.findViewById(R.id.tvEducation);
            placeView = (TextView) itemView.findViewById(R.id.tvPlace);
        }
    }
}
