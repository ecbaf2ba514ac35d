/*
 * Binds a layout with a RelativeLayout root and 48 required descendants to public final typed
 * fields. inflate creates the hierarchy and hands its root to bind, which resolves each descendant
 * by id in the same order the fields are declared, stopping at the first one that is absent. Only
 * when all 48 are found does bind cast the root and call the private constructor, so every field
 * of a returned binding refers to a view of that one hierarchy. A failed lookup ends in a
 * NullPointerException whose message carries the resource name of the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.view.RootViewProvider;
import app.view.ViewFinder;

import com.quanolin.magickegel.R;
import com.quanolin.masterkegel.widget.CirclePercentBar;
import com.quanolin.masterkegel.widget.CustomTextView;
import com.quanolin.masterkegel.widget.GifMovieView;
import com.quanolin.masterkegel.widget.RoundProgressBar;
import com.quanolin.masterkegel.widget.TriangleView;
import com.quanolin.masterkegel.widget.VerticalSeekBar;

public final class MainPanelBinding implements RootViewProvider {
  /**
   * Held as RelativeLayout. bind casts the root to this type only after every child lookup has
   * succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields, constructor parameters, constructor assignments and bind lookups all follow this same
   * order. Adding or removing a view means editing all four places. The argument order at the
   * constructor call in bind must match as well, because many neighbouring fields share a type and
   * a swap would still compile.
   */
  @NonNull
  public final TriangleView triangleView;

  @NonNull
  public final RelativeLayout topPanel;

  /**
   * gifTop and gifBottom share the type GifMovieView and are found under separate ids, so only the
   * argument order in bind keeps them apart.
   */
  @NonNull
  public final GifMovieView gifTop;

  @NonNull
  public final GifMovieView gifBottom;

  /**
   * Declared as ImageButton, while every field named iconOne through iconNine is declared as plain
   * ImageView.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  @NonNull
  public final TextView labelOne;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final RelativeLayout panelOne;

  @NonNull
  public final ImageView iconFour;

  /**
   * Progress-like views here use three declared types: this CirclePercentBar, the platform
   * ProgressBar pair progressOne and progressTwo, and RoundProgressBar. Each field's type has to
   * match the widget class used for its id in the layout, since the looked-up view is assigned to
   * a variable of that type.
   */
  @NonNull
  public final CirclePercentBar progressCircle;

  @NonNull
  public final ImageView iconFive;

  @NonNull
  public final ImageView iconSix;

  /**
   * A LinearLayout found by id among the descendants, distinct from the RelativeLayout root.
   */
  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ProgressBar progressOne;

  @NonNull
  public final ProgressBar progressTwo;

  @NonNull
  public final TextView labelThree;

  /**
   * Declared with the androidx ConstraintLayout, so the view at this id must be that class for the
   * binding to be built.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final VerticalSeekBar seekBar;

  @NonNull
  public final TextView labelFour;

  @NonNull
  public final TextView labelFive;

  @NonNull
  public final TextView labelSix;

  @NonNull
  public final TextView labelSeven;

  @NonNull
  public final TextView labelEight;

  @NonNull
  public final TextView labelNine;

  @NonNull
  public final ImageView iconSeven;

  @NonNull
  public final RelativeLayout panelTwo;

  @NonNull
  public final TextView labelTen;

  @NonNull
  public final RelativeLayout panelThree;

  @NonNull
  public final TextView labelEleven;

  @NonNull
  public final TextView labelTwelve;

  @NonNull
  public final TextView labelThirteen;

  @NonNull
  public final TextView labelFourteen;

  @NonNull
  public final TextView labelFifteen;

  /**
   * customLabelOne, customLabelTwo and customLabelThree use the imported CustomTextView type
   * rather than TextView, yet bind fills them by the same plain id lookup.
   */
  @NonNull
  public final CustomTextView customLabelOne;

  @NonNull
  public final RelativeLayout panelFour;

  @NonNull
  public final RelativeLayout panelFive;

  @NonNull
  public final RoundProgressBar roundProgress;

  @NonNull
  public final CustomTextView customLabelTwo;

  /**
   * The second LinearLayout descendant besides listContainer; both are looked up by id, neither is
   * the root.
   */
  @NonNull
  public final LinearLayout linearPanel;

  @NonNull
  public final CustomTextView customLabelThree;

  @NonNull
  public final RelativeLayout panelSix;

  @NonNull
  public final RelativeLayout panelSeven;

  @NonNull
  public final ImageView iconEight;

  @NonNull
  public final RelativeLayout panelEight;

  @NonNull
  public final ImageView iconNine;

  /**
   * Private, so bind is the only way to create an instance, and bind calls it only after every
   * lookup has returned non-null.
   */
  private MainPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull TriangleView triangleView, @NonNull RelativeLayout topPanel,
      @NonNull GifMovieView gifTop, @NonNull GifMovieView gifBottom,
      @NonNull ImageButton closeButton, @NonNull ImageView iconOne, @NonNull ImageView iconTwo,
      @NonNull ImageView iconThree, @NonNull TextView labelOne, @NonNull TextView labelTwo,
      @NonNull RelativeLayout panelOne, @NonNull ImageView iconFour,
      @NonNull CirclePercentBar progressCircle, @NonNull ImageView iconFive,
      @NonNull ImageView iconSix, @NonNull LinearLayout listContainer,
      @NonNull ProgressBar progressOne, @NonNull ProgressBar progressTwo,
      @NonNull TextView labelThree, @NonNull ConstraintLayout contentLayout,
      @NonNull VerticalSeekBar seekBar, @NonNull TextView labelFour, @NonNull TextView labelFive,
      @NonNull TextView labelSix, @NonNull TextView labelSeven, @NonNull TextView labelEight,
      @NonNull TextView labelNine, @NonNull ImageView iconSeven, @NonNull RelativeLayout panelTwo,
      @NonNull TextView labelTen, @NonNull RelativeLayout panelThree,
      @NonNull TextView labelEleven, @NonNull TextView labelTwelve,
      @NonNull TextView labelThirteen, @NonNull TextView labelFourteen,
      @NonNull TextView labelFifteen, @NonNull CustomTextView customLabelOne,
      @NonNull RelativeLayout panelFour, @NonNull RelativeLayout panelFive,
      @NonNull RoundProgressBar roundProgress, @NonNull CustomTextView customLabelTwo,
      @NonNull LinearLayout linearPanel, @NonNull CustomTextView customLabelThree,
      @NonNull RelativeLayout panelSix, @NonNull RelativeLayout panelSeven,
      @NonNull ImageView iconEight, @NonNull RelativeLayout panelEight,
      @NonNull ImageView iconNine) {
    // Each parameter is stored unchanged. The binding keeps references to the live views, so
    // changes made through a field show up in the displayed hierarchy.
    this.rootView = rootView;
    this.triangleView = triangleView;
    this.topPanel = topPanel;
    this.gifTop = gifTop;
    this.gifBottom = gifBottom;
    this.closeButton = closeButton;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.panelOne = panelOne;
    this.iconFour = iconFour;
    this.progressCircle = progressCircle;
    this.iconFive = iconFive;
    this.iconSix = iconSix;
    this.listContainer = listContainer;
    this.progressOne = progressOne;
    this.progressTwo = progressTwo;
    this.labelThree = labelThree;
    this.contentLayout = contentLayout;
    this.seekBar = seekBar;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.labelSix = labelSix;
    this.labelSeven = labelSeven;
    this.labelEight = labelEight;
    this.labelNine = labelNine;
    this.iconSeven = iconSeven;
    this.panelTwo = panelTwo;
    this.labelTen = labelTen;
    this.panelThree = panelThree;
    this.labelEleven = labelEleven;
    this.labelTwelve = labelTwelve;
    this.labelThirteen = labelThirteen;
    this.labelFourteen = labelFourteen;
    this.labelFifteen = labelFifteen;
    this.customLabelOne = customLabelOne;
    this.panelFour = panelFour;
    this.panelFive = panelFive;
    this.roundProgress = roundProgress;
    this.customLabelTwo = customLabelTwo;
    this.linearPanel = linearPanel;
    this.customLabelThree = customLabelThree;
    this.panelSix = panelSix;
    this.panelSeven = panelSeven;
    this.iconEight = iconEight;
    this.panelEight = panelEight;
    this.iconNine = iconNine;
  }

  /**
   * Returns the same view that was passed to bind, typed as RelativeLayout.
   */
  @Override
  @NonNull
  public RelativeLayout getRootView() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static MainPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly. Passing parent to the inflater with false only lets it derive layout params for the
   * root.
   */
  @NonNull
  public static MainPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.r1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Performs 48 lookups one after another. If any returns null the rest are skipped, so a layout
   * with several missing ids reports only the earliest one in this order.
   */
  @NonNull
  public static MainPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Example: if the views for R.id.h3 and R.id.ak are both absent, control breaks out at the
      // h3 lookup with id equal to R.id.h3, and ak is never examined.
      id = R.id.i1;
      TriangleView triangleView = ViewFinder.findChildView(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      id = R.id.F1;
      RelativeLayout topPanel = ViewFinder.findChildView(rootView, id);
      if (topPanel == null) {
        break missingId;
      }

      id = R.id.G1;
      GifMovieView gifTop = ViewFinder.findChildView(rootView, id);
      if (gifTop == null) {
        break missingId;
      }

      id = R.id.H1;
      GifMovieView gifBottom = ViewFinder.findChildView(rootView, id);
      if (gifBottom == null) {
        break missingId;
      }

      id = R.id.p2;
      ImageButton closeButton = ViewFinder.findChildView(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.h3;
      ImageView iconOne = ViewFinder.findChildView(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.i3;
      ImageView iconTwo = ViewFinder.findChildView(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.j3;
      ImageView iconThree = ViewFinder.findChildView(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.s3;
      TextView labelOne = ViewFinder.findChildView(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.N3;
      TextView labelTwo = ViewFinder.findChildView(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.O3;
      RelativeLayout panelOne = ViewFinder.findChildView(rootView, id);
      if (panelOne == null) {
        break missingId;
      }

      id = R.id.S4;
      ImageView iconFour = ViewFinder.findChildView(rootView, id);
      if (iconFour == null) {
        break missingId;
      }

      id = R.id.W4;
      // No explicit cast is written at any lookup. The returned view is taken as the type of the
      // variable it is assigned to, here CirclePercentBar.
      CirclePercentBar progressCircle = ViewFinder.findChildView(rootView, id);
      if (progressCircle == null) {
        break missingId;
      }

      id = R.id.V7;
      ImageView iconFive = ViewFinder.findChildView(rootView, id);
      if (iconFive == null) {
        break missingId;
      }

      id = R.id.h8;
      ImageView iconSix = ViewFinder.findChildView(rootView, id);
      if (iconSix == null) {
        break missingId;
      }

      id = R.id.c9;
      LinearLayout listContainer = ViewFinder.findChildView(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.Zb;
      ProgressBar progressOne = ViewFinder.findChildView(rootView, id);
      if (progressOne == null) {
        break missingId;
      }

      id = R.id.ac;
      ProgressBar progressTwo = ViewFinder.findChildView(rootView, id);
      if (progressTwo == null) {
        break missingId;
      }

      id = R.id.qc;
      TextView labelThree = ViewFinder.findChildView(rootView, id);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.wc;
      // The only ConstraintLayout lookup; it is a descendant, while the root remains a
      // RelativeLayout.
      ConstraintLayout contentLayout = ViewFinder.findChildView(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.Ac;
      VerticalSeekBar seekBar = ViewFinder.findChildView(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.zd;
      TextView labelFour = ViewFinder.findChildView(rootView, id);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.Ad;
      TextView labelFive = ViewFinder.findChildView(rootView, id);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.Bd;
      TextView labelSix = ViewFinder.findChildView(rootView, id);
      if (labelSix == null) {
        break missingId;
      }

      id = R.id.Cd;
      TextView labelSeven = ViewFinder.findChildView(rootView, id);
      if (labelSeven == null) {
        break missingId;
      }

      id = R.id.rf;
      TextView labelEight = ViewFinder.findChildView(rootView, id);
      if (labelEight == null) {
        break missingId;
      }

      id = R.id.Hf;
      TextView labelNine = ViewFinder.findChildView(rootView, id);
      if (labelNine == null) {
        break missingId;
      }

      id = R.id.Nf;
      ImageView iconSeven = ViewFinder.findChildView(rootView, id);
      if (iconSeven == null) {
        break missingId;
      }

      id = R.id.hg;
      RelativeLayout panelTwo = ViewFinder.findChildView(rootView, id);
      if (panelTwo == null) {
        break missingId;
      }

      id = R.id.mg;
      TextView labelTen = ViewFinder.findChildView(rootView, id);
      if (labelTen == null) {
        break missingId;
      }

      id = R.id.ng;
      RelativeLayout panelThree = ViewFinder.findChildView(rootView, id);
      if (panelThree == null) {
        break missingId;
      }

      id = R.id.pg;
      TextView labelEleven = ViewFinder.findChildView(rootView, id);
      if (labelEleven == null) {
        break missingId;
      }

      id = R.id.Rg;
      TextView labelTwelve = ViewFinder.findChildView(rootView, id);
      if (labelTwelve == null) {
        break missingId;
      }

      id = R.id.Sg;
      TextView labelThirteen = ViewFinder.findChildView(rootView, id);
      if (labelThirteen == null) {
        break missingId;
      }

      id = R.id.Tg;
      TextView labelFourteen = ViewFinder.findChildView(rootView, id);
      if (labelFourteen == null) {
        break missingId;
      }

      id = R.id.gh;
      TextView labelFifteen = ViewFinder.findChildView(rootView, id);
      if (labelFifteen == null) {
        break missingId;
      }

      id = R.id.yh;
      // First of three CustomTextView lookups; the other two follow at R.id.bi and R.id.di.
      CustomTextView customLabelOne = ViewFinder.findChildView(rootView, id);
      if (customLabelOne == null) {
        break missingId;
      }

      id = R.id.Bh;
      RelativeLayout panelFour = ViewFinder.findChildView(rootView, id);
      if (panelFour == null) {
        break missingId;
      }

      id = R.id.Ch;
      RelativeLayout panelFive = ViewFinder.findChildView(rootView, id);
      if (panelFive == null) {
        break missingId;
      }

      id = R.id.ai;
      // Unlike progressOne and progressTwo, this view is assigned as RoundProgressBar rather than
      // the platform ProgressBar.
      RoundProgressBar roundProgress = ViewFinder.findChildView(rootView, id);
      if (roundProgress == null) {
        break missingId;
      }

      id = R.id.bi;
      CustomTextView customLabelTwo = ViewFinder.findChildView(rootView, id);
      if (customLabelTwo == null) {
        break missingId;
      }

      id = R.id.ci;
      LinearLayout linearPanel = ViewFinder.findChildView(rootView, id);
      if (linearPanel == null) {
        break missingId;
      }

      id = R.id.di;
      CustomTextView customLabelThree = ViewFinder.findChildView(rootView, id);
      if (customLabelThree == null) {
        break missingId;
      }

      id = R.id.gi;
      RelativeLayout panelSix = ViewFinder.findChildView(rootView, id);
      if (panelSix == null) {
        break missingId;
      }

      id = R.id.ii;
      RelativeLayout panelSeven = ViewFinder.findChildView(rootView, id);
      if (panelSeven == null) {
        break missingId;
      }

      id = R.id.ji;
      ImageView iconEight = ViewFinder.findChildView(rootView, id);
      if (iconEight == null) {
        break missingId;
      }

      id = R.id.ki;
      RelativeLayout panelEight = ViewFinder.findChildView(rootView, id);
      if (panelEight == null) {
        break missingId;
      }

      id = R.id.ak;
      // Last lookup. Passing this check means all 48 views were found.
      ImageView iconNine = ViewFinder.findChildView(rootView, id);
      if (iconNine == null) {
        break missingId;
      }

      // The root cast happens only here, so a wrong root type surfaces as ClassCastException only
      // when every id resolves. Arguments must stay in parameter order; for example, swapping
      // labelFour and labelFive would compile and store each view in the other's field.
      return new MainPanelBinding((RelativeLayout) rootView, triangleView, topPanel, gifTop,
          gifBottom, closeButton, iconOne, iconTwo, iconThree, labelOne, labelTwo, panelOne,
          iconFour, progressCircle, iconFive, iconSix, listContainer, progressOne, progressTwo,
          labelThree, contentLayout, seekBar, labelFour, labelFive, labelSix, labelSeven,
          labelEight, labelNine, iconSeven, panelTwo, labelTen, panelThree, labelEleven,
          labelTwelve, labelThirteen, labelFourteen, labelFifteen, customLabelOne, panelFour,
          panelFive, roundProgress, customLabelTwo, linearPanel, customLabelThree, panelSix,
          panelSeven, iconEight, panelEight, iconNine);
    }
    // id holds the value set by the last lookup attempted, which is the failing one.
    // getResourceName renders it as package:type/name and throws Resources.NotFoundException if
    // the id is not among the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
