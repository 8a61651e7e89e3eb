/*
 * Serves tile images for two overlay sources. A request goes to secondarySource when its
 * sourceType equals that source's id; any other request goes to primarySource. The chosen source's
 * URL template is filled with zoom, x and y, a query passed through signQuery is appended, and the
 * bytes are fetched over HTTP. A missing URL, a thrown exception, a failed request or null data
 * all give NO_TILE.
 */
package app.cell;

import com.amap.api.maps.model.Tile;
import com.amap.api.maps.model.TileOverlaySource;
import com.amap.api.maps.model.TileProvider;
import com.autonavi.base.ae.gmap.bean.TileSourceProvider;
import com.autonavi.base.ae.gmap.bean.TileSourceReq;

public final class TileSourceRouter implements TileSourceProvider
{

	public final TileOverlaySource primarySource;
	public final TileOverlaySource secondarySource;

	/**
	 * Defaults to 256. It is reported as both tile width and tile height and is used for every
	 * tile built.
	 */
	public int tileSize = 256;

	public TileSourceRouter(TileOverlaySource primarySource, TileOverlaySource secondarySource)
	{
		this.primarySource = primarySource;
		this.secondarySource = secondarySource;
	}

	@Override
	public Tile getTile(TileSourceReq tileSourceReq)
	{
		// Starting from NO_TILE lets a null request return at once.
		Tile tile = TileProvider.NO_TILE;

		if (tileSourceReq == null)
		{
			return tile;
		}

		String urlStr = null;

		// Exceptions from reading the source id or URL, or from building the Tile, end up as
		// NO_TILE.
		try
		{
			if (tileSourceReq.sourceType == secondarySource.getId())
			{
				urlStr = secondarySource.getUrl();
				if (urlStr == null)
				{
					return TileProvider.NO_TILE;
				}
				// requestTileBytes returns null on failure, which gives NO_TILE below.
				tile = new Tile(tileSize, tileSize, requestTileBytes(tileSourceReq.x, tileSourceReq.y, tileSourceReq.zoom, urlStr), true);

			} else
			{
				urlStr = primarySource.getUrl();
				if (urlStr == null)
				{
					return TileProvider.NO_TILE;
				}
				tile = new Tile(tileSize, tileSize, requestTileBytes(tileSourceReq.x, tileSourceReq.y, tileSourceReq.zoom, urlStr), true);
			}

		} catch (Exception e)
		{
			tile = TileProvider.NO_TILE;
			e.printStackTrace();
		}

		return tile.data == null ? TileProvider.NO_TILE : tile;
	}

	@Override
	public Tile getTile(int x, int y, int zoom)
	{
		return null;
	}

	@Override
	public int getTileHeight()
	{
		return this.tileSize;
	}

	@Override
	public int getTileWidth()
	{
		return this.tileSize;
	}

	@Override
	public void cancel(TileSourceReq request)
	{

	}

	public final class TileHttpRequest extends com.amap.api.mapcore.util.MapHttpRequest
	{

		public String url = "";

		public TileHttpRequest(int x, int y, int z, String url)
		{
			// the source url template takes zoom, x and y in this order
			this.url = String.format(url, z, x, y);
		}

		@Override
		public String getURL()
		{

			// The query is key, then channel, and signQuery runs over the whole string. The result
			// is appended to the filled template with no separator, so the template itself must
			// end where a query can follow.
			StringBuffer sb = new StringBuffer();
			sb.append("key=").append(Encryptor.encrypt(SdkConfig.mapKey));
			sb.append("&channel=");
			sb.append("amapapi");
			String str = sb.toString();
			str = com.amap.api.mapcore.util.MapHttpRequest.signQuery(str);
			return this.url + str;
		}
	}

	/**
	 * Returns null when the request throws, after printing the stack trace. getTile then turns
	 * that null into NO_TILE.
	 */
	public final byte[] requestTileBytes(int x, int y, int z, String url)
	{
		byte[] imgBuffer = null;

		try
		{
			TileHttpRequest request = new TileHttpRequest(x, y, z, url);
			imgBuffer = request.makeHttpRequestWithInterrupted();

		} catch (Throwable e)
		{
			e.printStackTrace();
		}

		return imgBuffer;
	}
}
