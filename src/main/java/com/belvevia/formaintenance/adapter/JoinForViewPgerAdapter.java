/*
 * Backs a pager of edit forms, one page for each item of the list the screen passes in, held by
 * reference. Binding fills a page's title and five fields from its item. Each field's text watcher
 * then writes the edited text back into the item at the holder's current adapter position and
 * passes the new value to the price callback, with the two prices parsed to numbers first. The
 * holder's binding flag keeps texts set during binding from being reported as edits. The delete
 * icon only reports its position; removing the item is left to the delete callback.
 */
package com.belvevia.formaintenance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvevia.formaintenance.R;
import com.belvevia.formaintenance.interfaceclass.IOnclickDelete;
import com.belvevia.formaintenance.interfaceclass.IPirceTotalCallBack;
import com.belvevia.formaintenance.v4.base.repository.service.repair.bean.RepairProjectItem;

import java.util.List;

/**
 * 报价维修项目分页编辑: one page per repair project. What is typed goes straight into the page's
 * RepairProjectItem and is reported with the page position, so the screen can total the prices;
 * the delete icon asks the screen to remove that page.
 */
public class JoinForViewPgerAdapter extends RecyclerView.Adapter<JoinForViewPgerAdapter.ViewHolder> {

    private Context context;
    private List<RepairProjectItem> list;
    private int layoutId;
    private IPirceTotalCallBack priceCallBack;
    private IOnclickDelete onclickDelete;

    public JoinForViewPgerAdapter(Context context, List<RepairProjectItem> list, int layoutId,
                                  IPirceTotalCallBack priceCallBack, IOnclickDelete onclickDelete) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
        this.priceCallBack = priceCallBack;
        this.onclickDelete = onclickDelete;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with attachToRoot false so the RecyclerView can add it itself. If
        // the parent has not been measured yet (width 0), the page falls back to MATCH_PARENT.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // one page fills the width of the pager
        view.setLayoutParams(new RecyclerView.LayoutParams(parent.getWidth() > 0 ? parent.getWidth()
                : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        RepairProjectItem item = list.get(position);
        // the watchers ignore the texts set while binding
        holder.binding = true;
        // Titles count from 1, so the page at position 0 shows the string formatted with 1.
        holder.title.setText(context.getString(R.string.legacy_repair_project_title, position + 1));
        holder.projectName.setText(item.getName());
        holder.materialsName.setText(item.getMaterial());
        holder.materialsCount.setText(item.getMaterialNum());
        holder.materialsPrice.setText(item.getMaterialPrices());
        holder.timePrice.setText(item.getWorkPrice());
        // The flag is cleared only after all five fields are set, so every later change is treated
        // as typing.
        holder.binding = false;
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so after adding or removing items the screen must
        // notify the adapter to keep positions right.
        return list.size();
    }

    /**
     * Empty or non-numeric text such as "" or "12a" counts as 0f, so a half-typed price never
     * throws; "12.5" gives 12.5f.
     */
    private static float toPrice(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * Watchers are added once, when the holder is made. Because holders are recycled, each watcher
     * looks up its item by the holder's current position rather than keeping the item it was first
     * bound to.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final EditText projectName;
        final EditText materialsName;
        final EditText materialsCount;
        final EditText materialsPrice;
        final EditText timePrice;
        /**
         * True while onBindViewHolder sets the texts; while it is set, afterTextChanged returns
         * without writing anything.
         */
        boolean binding;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textTitle);
            projectName = itemView.findViewById(R.id.editProjectName);
            materialsName = itemView.findViewById(R.id.editMaterialsName);
            materialsCount = itemView.findViewById(R.id.editMaterialsCount);
            materialsPrice = itemView.findViewById(R.id.editMaterialsPirce);
            timePrice = itemView.findViewById(R.id.editTimePrice);
            ImageView delete = itemView.findViewById(R.id.ivDeleteProject);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so a page shifted by earlier deletions
                    // reports where it is now. NO_POSITION, which a holder has while it is being
                    // removed, is ignored.
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        onclickDelete.deleteOnclick(position);
                    }
                }
            });
            projectName.addTextChangedListener(new Watcher() {
                @Override
                void changed(RepairProjectItem item, String text, int position) {
                    item.setName(text);
                    priceCallBack.nameProjectCallBack(text, position);
                }
            });
            materialsName.addTextChangedListener(new Watcher() {
                @Override
                void changed(RepairProjectItem item, String text, int position) {
                    item.setMaterial(text);
                    priceCallBack.nameMatCallBack(text, position);
                }
            });
            materialsCount.addTextChangedListener(new Watcher() {
                @Override
                void changed(RepairProjectItem item, String text, int position) {
                    // The material count is stored and reported as raw text; only the two prices
                    // are parsed.
                    item.setMaterialNum(text);
                    priceCallBack.countMatCallBack(text, position);
                }
            });
            materialsPrice.addTextChangedListener(new Watcher() {
                @Override
                void changed(RepairProjectItem item, String text, int position) {
                    item.setMaterialPrices(text);
                    // The item keeps the typed text, while the callback gets the parsed number;
                    // for example, "" is stored as "" and reported as 0f.
                    priceCallBack.priceMatCallBack(toPrice(text), position);
                }
            });
            timePrice.addTextChangedListener(new Watcher() {
                @Override
                void changed(RepairProjectItem item, String text, int position) {
                    item.setWorkPrice(text);
                    priceCallBack.priceWorkCallBack(toPrice(text), position);
                }
            });
        }

        /**
         * Writes a typed text into the item of the page this holder shows.
         */
        abstract class Watcher implements TextWatcher {
            abstract void changed(RepairProjectItem item, String text, int position);

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This skips edits made during binding and edits on a holder with no position. It
                // also skips a position past the end of the list, which keeps list.get in range
                // after the list shrinks.
                int position = getAdapterPosition();
                if (binding || position == RecyclerView.NO_POSITION || position >= list.size()) {
                    return;
                }
                changed(list.get(position), s.toString(), position);
            }
        }
    }
}
