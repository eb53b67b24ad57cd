/*
 * Names platform sizes, each with a Double form, plus End.
 */
package gallera.games.anindiegame;

enum PlatformType {
	Small,
	SmallDouble,
	Medium,
	MediumDouble,
	Large,
	LargeDouble,
	End
}
