package com.belvivan.visitorgen.util;

/**
 * Two values, mostly a (package, simple class name).
 */
public class Pair<A, B>
{
	public final A _1;
	public final B _2;

	/**
	 * Both values are stored as given, null included, and the final fields cannot be reassigned
	 * afterwards.
	 */
	public Pair(A _1, B _2)
	{
		this._1=_1;
		this._2=_2;
	}
}
