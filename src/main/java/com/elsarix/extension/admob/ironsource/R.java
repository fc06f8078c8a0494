package com.elsarix.extension.admob.ironsource;

public final class R
{
	private R() {}

	public static final class string
	{
		private string() {}
		
		public static final int ironsource_extensionid = 0x7f1200bb;
	}
}
