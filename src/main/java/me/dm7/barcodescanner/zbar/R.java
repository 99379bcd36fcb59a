package me.dm7.barcodescanner.zbar;

public final class R {
    public static final class attr {
        public static final int borderAlpha = 2130903100;
        public static final int borderColor = 2130903101;
        public static final int borderLength = 2130903102;
        public static final int borderWidth = 2130903103;
        public static final int cornerRadius = 2130903149;
        public static final int finderOffset = 2130903189;
        public static final int laserColor = 2130903226;
        public static final int laserEnabled = 2130903227;
        public static final int maskColor = 2130903253;
        public static final int roundedCorner = 2130903291;
        public static final int shouldScaleToFill = 2130903300;
        public static final int squaredFinder = 2130903311;
    }
    public static final class color {
        public static final int viewfinder_border = 2131034218;
        public static final int viewfinder_laser = 2131034219;
        public static final int viewfinder_mask = 2131034220;
    }
    public static final class integer {
        public static final int viewfinder_border_length = 2131296266;
        public static final int viewfinder_border_width = 2131296267;
    }
    public static final class styleable {
        public static final int[] BarcodeScannerView = {R.attr.borderAlpha, R.attr.borderColor, R.attr.borderLength, R.attr.borderWidth, R.attr.cornerRadius, R.attr.finderOffset, R.attr.laserColor, R.attr.laserEnabled, R.attr.maskColor, R.attr.roundedCorner, R.attr.shouldScaleToFill, R.attr.squaredFinder};
        /**
          <p>This symbol is the offset of the {@link R.attr#borderAlpha}
          attribute's value.
          @see R.attr#borderAlpha
        */
        public static final int BarcodeScannerView_borderAlpha = 0;
        /**
          <p>This symbol is the offset of the {@link R.attr#borderColor}
          attribute's value.
          @see R.attr#borderColor
        */
        public static final int BarcodeScannerView_borderColor = 1;
        /**
          <p>This symbol is the offset of the {@link R.attr#borderLength}
          attribute's value.
          @see R.attr#borderLength
        */
        public static final int BarcodeScannerView_borderLength = 2;
        /**
          <p>This symbol is the offset of the {@link R.attr#borderWidth}
          attribute's value.
          @see R.attr#borderWidth
        */
        public static final int BarcodeScannerView_borderWidth = 3;
        /**
          <p>This symbol is the offset of the {@link R.attr#cornerRadius}
          attribute's value.
          @see R.attr#cornerRadius
        */
        public static final int BarcodeScannerView_cornerRadius = 4;
        /**
          <p>This symbol is the offset of the {@link R.attr#finderOffset}
          attribute's value.
          @see R.attr#finderOffset
        */
        public static final int BarcodeScannerView_finderOffset = 5;
        /**
          <p>This symbol is the offset of the {@link R.attr#laserColor}
          attribute's value.
          @see R.attr#laserColor
        */
        public static final int BarcodeScannerView_laserColor = 6;
        /**
          <p>This symbol is the offset of the {@link R.attr#laserEnabled}
          attribute's value.
          @see R.attr#laserEnabled
        */
        public static final int BarcodeScannerView_laserEnabled = 7;
        /**
          <p>This symbol is the offset of the {@link R.attr#maskColor}
          attribute's value.
          @see R.attr#maskColor
        */
        public static final int BarcodeScannerView_maskColor = 8;
        /**
          <p>This symbol is the offset of the {@link R.attr#roundedCorner}
          attribute's value.
          @see R.attr#roundedCorner
        */
        public static final int BarcodeScannerView_roundedCorner = 9;
        /**
          <p>This symbol is the offset of the {@link R.attr#shouldScaleToFill}
          attribute's value.
          @see R.attr#shouldScaleToFill
        */
        public static final int BarcodeScannerView_shouldScaleToFill = 10;
        /**
          <p>This symbol is the offset of the {@link R.attr#squaredFinder}
          attribute's value.
          @see R.attr#squaredFinder
        */
        public static final int BarcodeScannerView_squaredFinder = 11;
    }
}
