/*
 * Shows a list of words in a RecyclerView, one row per entry of the list it is given, each row
 * with a delete area. Tapping that area removes the word at the row's position both from the file
 * at filePath, through FileHelper.deleteFile, and from the list, then redraws every row. The file
 * and the list must therefore hold the words in the same order.
 */
package eus.game.songbattle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {


    /**
     * The caller's own list, not a copy, so removals made here are seen by whoever passed it in.
     */
    private ArrayList<String> mDataset;
    private Context context;
    private String filePath;

    public MyAdapter(Context c, ArrayList<String> myDataset, String path){
        context= c;
        mDataset=myDataset;
        filePath = path;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public MyViewHolder (View view){
            super(view);
            // The listener is set once per holder, when its view is created, and looks up the
            // current row with getAdapterPosition at tap time, since holders are reused for other
            // rows.
            LinearLayout deleteCont= view.findViewById(R.id.item_delete);
            //A cada container le ponemos un listener o escucha
            deleteCont.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = getAdapterPosition();
                    // A tap before the relayout that follows a removal finds no position.
                    if (index == RecyclerView.NO_POSITION) { return; }
                    // The same index is used for the file and for the list, and the file is
                    // changed first.
                    FileHelper.deleteFile(filePath,index);
                    mDataset.remove(index);
                    // Rebinds every row, so the rows after the removed one move up by one
                    // position.
                    notifyDataSetChanged();
                    // textView belongs to the clicked row, so the message names the word that was
                    // deleted.
                    Toast.makeText(context, context.getString(R.string.message_delete_1)+" "+textView.getText()+" "+context.getString(R.string.message_delete_2), Toast.LENGTH_SHORT).show();

                }
            });
            textView = view.findViewById(R.id.titulua);
        }

    }


    @Override
    public MyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item, parent, false);

        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.textView.setText(mDataset.get(position));

    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }



}
