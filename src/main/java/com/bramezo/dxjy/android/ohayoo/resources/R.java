package com.bramezo.dxjy.android.ohayoo.resources;

/**
 * Wrapper for application's resources. This class contains resource IDs
 * specific for this application.
 */
public final class R {

	/**
	 * Private constructor to enforce noninstantiability
	 */
	private R() {}

	public static final class xml {
		public static final int file_paths = 0x7f100000;
		public static final int net_config = 0x7f100001;

		private xml() {}

	}
}
