/*
 * Backs a list of SettingsItem servers: each row shows title, target and a mode label, gets the
 * selected colour when isSelected() is true, and has a delete button that passes the row's current
 * title to NewUrlActivity.remove. Rows are recycled through an ItemSuporte holder kept in the
 * view's tag, and setServersList swaps the whole list. The delete listener casts the constructor's
 * context, so the adapter must be built with a NewUrlActivity.
 */
package br.gov.obletor.webcaixa;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.gov.obletor.webcaixa.beans.SettingsItem;

import java.util.ArrayList;
import java.util.List;

public class AdapterListViewSettings extends BaseAdapter {

	private List<SettingsItem> itens;
	private LayoutInflater mInflater;
	private Context mContext;
	private int mSelectedColor;

	/**
	 * Keeps the given list itself and reads the selected-row colour once.
	 */
	public AdapterListViewSettings(Context context, ArrayList<SettingsItem> beanList) {
		this.itens = beanList;
		this.mInflater = LayoutInflater.from(context);
		mContext = context;
		mSelectedColor = context.getResources().getColor(R.color.listItemSelectedColor);
	}

	public void setServersList(ArrayList<SettingsItem> list){
		this.itens = list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return this.itens.size();
	}

	@Override
	public Object getItem(int position) {
		return this.itens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemSuporte holder;
		SettingsItem settingsItem = itens.get(position);
		
		
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.list_settings_item, null);
			holder = new ItemSuporte();
			
			// The listener reads the title at click time, so a recycled row removes the item it
			// now shows.
			final ItemSuporte suporte = holder;
			holder.txtTitle = convertView.findViewById(R.id.title);
			holder.txtSubTitle = convertView.findViewById(R.id.subTitle);
			holder.btDelete = convertView.findViewById(R.id.btn_delete);
			holder.txtNovissimo = convertView.findViewById(R.id.layout_custom_txt_novissimo);
			
			holder.btDelete.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((NewUrlActivity) mContext).remove(suporte.txtTitle.getText().toString());
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ItemSuporte) convertView.getTag();
		}

		// isSelected() returns a Boolean; null counts as not selected instead of failing on
		// unboxing.
		if(settingsItem.isSelected() != null && settingsItem.isSelected()){
			convertView.setBackgroundColor(mSelectedColor);
		} else {
			convertView.setBackgroundColor(Color.WHITE);
		}
		
		holder.txtTitle.setText(settingsItem.getTitle());
		holder.txtSubTitle.setText(settingsItem.getTarget());
		
		// isAmbienteDinamico takes precedence over getNovissimo for the label.
		if(settingsItem.isAmbienteDinamico()){
			holder.txtNovissimo.setText("AUTOMATICO");
		} else {
			if(settingsItem.getNovissimo()){
				holder.txtNovissimo.setText("Novissimo");
			} else {
				holder.txtNovissimo.setText("Atual");
			}
		}
		
		return convertView;
	}

	private class ItemSuporte {
		TextView txtTitle;
		TextView txtSubTitle;
		ImageView btDelete;
		TextView txtNovissimo;
	}
}
