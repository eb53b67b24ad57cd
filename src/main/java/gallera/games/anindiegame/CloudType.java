package gallera.games.anindiegame;

// Height band of a cloud
enum CloudType
{
	/**
	 * Cloud maps these bands to starting heights y 30, 60 and 90.
	 */
	High,
	Middle,
	Low
}
