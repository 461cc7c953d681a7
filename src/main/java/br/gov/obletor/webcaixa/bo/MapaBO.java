package br.gov.obletor.webcaixa.bo;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.gov.obletor.webcaixa.beans.MapaItem;
import br.gov.obletor.webcaixa.util.CoordinatesUtil;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Looks up establishments near a position in a bundled SQLite file, which is copied out of the
 * assets on first use.
 */
public class MapaBO {

	private SQLiteDatabase db;
	private final String DB_NAME = "db_estabelecimentos.db";
	private final double DISTANCIA_MAX = 10000;

	private final String DB_PATH;

	/**
	 * Copies only when no database file exists yet, so an existing file is never replaced by the
	 * asset. A failed copy is printed and its partial file deleted, so the next start copies again.
	 */
	public MapaBO(Context context) {
		DB_PATH = context.getDatabasePath(DB_NAME).getPath();
		if (!checkDataBase(context))
			try {
				copyDataBase(context);
			} catch (IOException e) {
				e.printStackTrace();
				new File(DB_PATH).delete();
			}
	}

	public List<MapaItem> getMarkersByType(LatLng pos, MapaItem.TipoMapa tipo) {

		List<MapaItem> mMarkers = new ArrayList<MapaItem>();
		db = SQLiteDatabase.openDatabase(DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE);

		CoordinatesUtil coordinatesUtil = new CoordinatesUtil();
		// Box around pos limited by DISTANCIA_MAX. At most 100 rows come back, in no set order.
		CoordinatesUtil.CoordinateBounds coordinateBounds = coordinatesUtil.getBoundingBox(
				pos.latitude, pos.longitude, DISTANCIA_MAX);

		String strQuery = "select * FROM tb_estabelecimentos ";
		strQuery += "WHERE ";
		strQuery += "co_tipo IN (\"" + tipo + "\") AND longitude is not null AND ";
		strQuery += "longitude BETWEEN " + coordinateBounds.getWestMost()
				+ " AND " + coordinateBounds.getEastMost() + " AND ";
		strQuery += "latitude BETWEEN " + coordinateBounds.getSouthMost()
				+ " AND " + coordinateBounds.getNorthMost();
		strQuery += " LIMIT 100";
		Cursor cursor = db.rawQuery(strQuery, null);

		LatLng local = null;
		MapaItem item = null;
		while (cursor.moveToNext()) {

			// Column positions follow the table layout: 7 is latitude, 6 longitude, 5 the name,
			// and 4 to 2 the info fields. Reordering the table's columns breaks this mapping.
			local = new LatLng(cursor.getDouble(7), cursor.getDouble(6));
			item = new MapaItem();
			item.setLocation(local);
			item.setNome(cursor.getString(5));
			item.setInfo1(cursor.getString(4));
			item.setInfo2(cursor.getString(3));
			item.setInfo3(cursor.getString(2));
			item.setTipo(tipo);

			mMarkers.add(item);
		}

		cursor.close();
		db.close();

		return mMarkers;

	}

	private void copyDataBase(Context mContext) throws IOException {

		File file = new File(DB_PATH);
		file.getParentFile().mkdirs();
		file.createNewFile();

		// Open your local db as the input stream
		InputStream myInput = mContext.getAssets().open(
				"db_estabelecimentos.sqlite");

		// Open the empty db as the output stream
		OutputStream myOutput = new FileOutputStream(DB_PATH);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		try {
			// Streams the asset in 1 KB chunks until read returns no more bytes.
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}

			myOutput.flush();
		} finally {
			// Close the streams
			myOutput.close();
			myInput.close();
		}

	}

	private boolean checkDataBase(Context mContext) {

		File db = mContext.getDatabasePath(DB_NAME);

		return db.exists();
	}
}
