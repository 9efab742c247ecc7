/*
 * OrmLite helper for the app's local database, whose tables are the three entity classes listed in
 * TABLES. Creation makes each table if it is missing. An upgrade drops every listed table and
 * creates it again, so stored rows are lost on a version change. The getters return OrmLite DAOs
 * for the three entities.
 */
package cn.tormerio.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.tormerio.base.database.entity.InformationObject;
import cn.tormerio.base.database.entity.ProductShopObject;
import cn.tormerio.base.database.entity.ShoppingCart;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 本地数据库(收藏、购物车、商家收藏)
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "apps_local.db";
	/**
	 * Raising this runs onUpgrade, which discards every row in the listed tables.
	 */
	private static final int DATABASE_VERSION = 1;
	/** 数据库中的表, 新表加在这里 */
	private static final Class<?>[] TABLES = { ShoppingCart.class, ProductShopObject.class, InformationObject.class };

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTableIfNotExists(connectionSource, table);
			}
		} catch (SQLException e) {
			// SQLException is checked, so it is wrapped to fit the overridden signature; the
			// failure then aborts opening the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// The true argument makes OrmLite ignore errors, such as a table that does not
				// exist yet.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	/** 收藏与购物车 */
	public Dao<ShoppingCart, Integer> getOrdersDao() throws SQLException {
		return getDao(ShoppingCart.class);
	}

	/** 收藏的商家 */
	public Dao<ProductShopObject, Integer> getProductShop() throws SQLException {
		return getDao(ProductShopObject.class);
	}

	/** 收藏的资讯 */
	public Dao<InformationObject, Integer> getInformation() throws SQLException {
		return getDao(InformationObject.class);
	}
}
