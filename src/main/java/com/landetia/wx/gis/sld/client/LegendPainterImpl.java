package com.landetia.wx.gis.sld.client;

import com.google.gwt.user.client.ui.AbsolutePanel;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.landetia.gis.legend.LegendPainter;
import com.landetia.gis.legend.item.LegendItem;
import com.landetia.gis.legend.symbol.GradientLegendSymbol;
import com.landetia.gis.legend.symbol.LegendSymbol;
import com.landetia.gis.legend.symbol.LineLegendSymbol;
import com.landetia.gis.legend.symbol.PointLegendSymbol;
import com.landetia.gis.legend.symbol.PolygonLegendSymbol;
import com.landetia.wx.gwt.canvas.client.Canvas;
import com.landetia.wx.gwt.canvas.client.CanvasFactory;
import com.landetia.wx.gwt.canvas.client.CanvasGradient;

/**
 * class implements LegendPainter and paints each symbol to the canvas.
 */
public class LegendPainterImpl implements LegendPainter
{
	private static final int DEFAULT_ELT_HEIGHT = 16;
	private static final int DEFAULT_ELT_WIDTH = 22;
	private static final int LINE_ELT_WIDTH = 36;
	private static final int LINE_ELT_HEIGHT = 16;
	private static final int ELT_SEP = 5;
	private static final int PANEL_WIDTH = 500;
	private static final int PADDING = 10;
	private static final String DEFAULT_STROKE_COLOR = "#333333";
	private static final int DEFAULT_STROKE_WIDTH = 1;
	
	private int currentElt = 0;
	private int nbElements = 1;
	private int leftColor = PADDING;
	private int leftLabel = 40;
	private int top = PADDING; //MAIN COUNTER.
	
	private int eltHeight;
	private int eltWidth;
	
	//WIDTH OF THE LARGEST LABEL.
	private int  maxLabelWidth;
	
	/**Panel containing canvas elements*/
	private final AbsolutePanel	legendPanel;
	/**current canvas element*/
	private Canvas canvas = null;
	/**current gradient*/
	private CanvasGradient canvasGradient;
	/** should order in gradient be inverted .*/
	private boolean isGradientInverted = false;	
	/** are we in a gradient definition. */
	private boolean isGradient;
	/** label of current legend item. */
	private String itemLabel;
	/** declared max element width ( from sld ) if exists. */
	private int maxEltWidth;
	/** declared max element height ( from sld ) if exists. */
	private int maxEltHeight;
	private boolean isInitialized = false;
	
	/**
	 * Initializes and sets legend's style.
	 * 
	 * @param legendPanel - legend holder panel
	 */
	public LegendPainterImpl(final AbsolutePanel legendPanel)
	{
		// Injects the stylesheet before any legendCanvas or legendLabel style name is used.
		LegendPanelResources.INSTANCE.css().ensureInjected();
		this.legendPanel = legendPanel;
	}
	
	@Override
	public void initLegend(final int nbElements, final int maxWidth, final int maxHeight, final boolean isGradient)
	{
		maxEltHeight = maxHeight;
		maxEltWidth = maxWidth;
		isInitialized = false;
		// Labels are assumed at least 20 px wide when sizing the panel.
		maxLabelWidth = 20;
		legendPanel.clear();
		// Rows start ELT_SEP below the panel top, matching the trailing ELT_SEP in the height
		// formula.
		top = ELT_SEP;
		// A new legend counts its elements and makes its canvases afresh.
		currentElt = 0;
		canvas = null;
		this.nbElements = nbElements;
		this.isGradient = isGradient;
	}
	
	
	/**
	 * Adjusts panel size for correct positioning.
	 * Called once the last element is drawn.
	 */
	private void adjustPanelSize()
	{
		// Width is the cell, the widest label and three paddings. For example, 22 + 20 + 30 gives
		// 72 px.
		legendPanel.setWidth(eltWidth + maxLabelWidth + 3 * PADDING + "px");
	}
	
	
	/**
	 * Closes current canvas and restores its context.
	 */
	private void closeCanvas(){
		// Strokes an empty zero-width path to replace the symbol's path, then restores the context
		// saved when the canvas was created.
		canvas.setLineWidth(0);
		canvas.beginPath();
		canvas.moveTo(0, 0);
		canvas.lineTo(0, 0);
		canvas.stroke();
		canvas.restoreContext();
	}
	
	/**
	 * Applies a rotation to a canvas moveTo action
	 * 
	 * @param canvas
	 * @param xOrg : x origin coordinate
	 * @param yOrg : y origin coordinate
	 * @param offsetX : x offset to add to origin coordinate
	 * @param offsetY : y offset to add to origin coordinate
	 * @param rotation (in radian) to apply
	 */
	private void moveTo(Canvas canvas, double xOrg, double yOrg, double offsetX, double offsetY, double rotation){
		// Rotates the offset (xOrg, yOrg) about the symbol centre before adding it. Because canvas
		// y points down, a positive angle turns counterclockwise on screen: (1, 0) at π/2 becomes
		// (0, -1), which is above the centre.
		double xRot = offsetX + xOrg * Math.cos(rotation) + yOrg * Math.sin(rotation);
		double yRot = offsetY - xOrg * Math.sin(rotation) + yOrg * Math.cos(rotation);
		canvas.moveTo(xRot, yRot);
	}
	
	
	/**
	 * Applies a rotation to a canvas lineTo action
	 * 
	 * @param canvas
	 * @param xOrg : x origin coordinate
	 * @param yOrg : y origin coordinate
	 * @param offsetX : x offset to add to origin coordinate
	 * @param offsetY : y offset to add to origin coordinate
	 * @param rotation (in radian) to apply
	 */
	private void lineTo(Canvas canvas, double xOrg, double yOrg, double offsetX, double offsetY, double rotation){
		double xRot = offsetX + xOrg * Math.cos(rotation) + yOrg * Math.sin(rotation);
		double yRot = offsetY - xOrg * Math.sin(rotation) + yOrg * Math.cos(rotation);
		canvas.lineTo(xRot, yRot);
	}
	
	@Override
	public void drawDefaultLegendSymbol(final LegendSymbol legendItem) {
	
		initCanvas(legendItem);
		canvas.beginPath();
		// fillRect and strokeRect paint at once, without using the current path.
		canvas.fillRect(0, 0, eltWidth, eltHeight);
		canvas.strokeRect(0, 0, eltWidth, eltHeight);
		canvas.closePath();
		endDrawingLegendSymbol(legendItem, true);
	}

	@Override
	public void drawGradientLegendSymbol(final GradientLegendSymbol legendItem) {
		
		initLegendFromSymbol(legendItem);
		// The bar spans twice the height of a plain legend. For example, with eltHeight 16 and 3
		// stops, the height is (16 + 5) * 3 * 2 - 5 = 121 px.
		int totalHeight = (eltHeight + ELT_SEP) * nbElements * 2 - ELT_SEP;
		if (canvas == null) //created at the beginning of the gradient.
		{
			// The canvas is made on the first stop only and kept for the rest, because
			// beforeDrawingLegendItem does not clear it while isGradient is set.
			canvas = CanvasFactory.getInstance().getNewCanvas(eltWidth, totalHeight);
			((Composite) canvas).addStyleName(LegendPanelResources.INSTANCE.css().legendCanvas());
			legendPanel.add(canvas,leftColor,top);			
			canvas.saveContext();
			canvas.clear();
			canvas.setLineWidth(DEFAULT_STROKE_WIDTH);
			canvas.setStrokeStyle(DEFAULT_STROKE_COLOR);	
			canvasGradient = canvas.createLinearGradient(0, 0, 0, totalHeight);
			// The first stop decides the direction of the whole gradient: if its offset rounds to
			// 1 at four decimals (0.99996 gives 10000), every later offset is flipped as 1 -
			// offset, so a list that starts at the high end still runs from the top of the bar.
			isGradientInverted = Math.round(legendItem.getOffset() * 10000) == 10000; 
		}
		
		double offset =  isGradientInverted?1 - legendItem.getOffset():
			legendItem.getOffset();
		canvasGradient.addColorStop(offset,legendItem.getFillColor());
		
		//LABELS.
		Label lb = new Label(itemLabel);
		lb.setStyleName(LegendPanelResources.INSTANCE.css().legendLabel());
		//counterintuitive but this prevents having labels shifted by eltHeight/2.
		int lbTop = top + (int) Math.round((totalHeight - eltHeight) * offset);
		legendPanel.add(lb, leftLabel, lbTop);
		int lbWidth = lb.getOffsetWidth();		
		if (lbWidth > maxLabelWidth) maxLabelWidth = lbWidth;
		
		currentElt++;
		if (currentElt == nbElements) //DRAW THE GRADIENT ONCE ALL STOPS ARE ADDED.
		{
			canvas.setFillStyle(canvasGradient);
			canvas.beginPath();
			canvas.moveTo(0, 0);
			canvas.lineTo(0, totalHeight);
			canvas.lineTo(eltWidth,totalHeight);
			canvas.lineTo(eltWidth, 0);
			canvas.closePath();
			canvas.fill();
			canvas.strokeRect(0, 0, eltWidth, totalHeight);
			closeCanvas();
			adjustPanelSize();			
		}
	}
	
	/**
	 * Called when initializing legend. 
	 * We try to guess the right size to use for symbols.
	 * @param symbol
	 */
	private void initLegendFromSymbol(LegendSymbol symbol){
		
    	// Cell size is fixed by the first symbol after initLegend; later symbols of another type
    	// reuse it.
    	if (isInitialized) return;
    	
    	if (symbol instanceof LineLegendSymbol) {
    		eltHeight = (maxEltHeight > 0) ? maxEltHeight : LINE_ELT_HEIGHT;
    		eltWidth = (maxEltWidth > 0) ?  maxEltWidth : LINE_ELT_WIDTH;
    	}
    	else if (symbol instanceof PolygonLegendSymbol) {
    		eltHeight = (maxEltHeight > 0) ? maxEltHeight : LINE_ELT_HEIGHT;	
    		eltWidth = (maxEltWidth > 0) ?  maxEltWidth : DEFAULT_ELT_WIDTH;
    	}
    	else {
    		// Point symbols may be rotated, so the cell is sized to the diagonal of the declared
    		// box, and never below the defaults. For example, 10 x 10 gives ceil(14.14) = 15, so
    		// the 22 x 16 defaults win.
    		int maxSize = (int)Math.ceil(Math.sqrt(Math.pow(maxEltWidth, 2) + Math.pow(maxEltHeight, 2)));
    		eltHeight = maxSize > DEFAULT_ELT_HEIGHT ? maxSize : DEFAULT_ELT_HEIGHT;
    		eltWidth = maxSize > DEFAULT_ELT_WIDTH ? maxSize : DEFAULT_ELT_WIDTH;
    	}
    	
    	// Labels start 20 px right of the cell, for example at 42 for a width of 22.
    	leftLabel = eltWidth + 20;
    	//IN CASE OF GRADIENT, SIZE SHOULD BE AS BIG AS POSSIBLE
    	if (isGradient) legendPanel.setSize(PANEL_WIDTH+"px",(2* ((eltHeight + ELT_SEP ) * nbElements) +  ELT_SEP) +"px");
    	else legendPanel.setSize(PANEL_WIDTH+"px",((eltHeight + ELT_SEP ) * nbElements +  ELT_SEP) +"px");
    	isInitialized = true;
	}
	
	/**
	 * Initializes elements canvas
	 */
	protected void initCanvas(LegendSymbol symbol){
		
		initLegendFromSymbol(symbol);
		if (canvas == null) //SIMPLE SYMBOL
		{
			canvas = CanvasFactory.getInstance().getNewCanvas(eltWidth, eltHeight);
			((Composite) canvas).addStyleName(LegendPanelResources.INSTANCE.css().legendCanvas());
			legendPanel.add(canvas,leftColor,top);		
			canvas.saveContext();
			canvas.clear();	
		}
		// A custom stroke is applied only when both color and width are set; otherwise 1 px in the
		// default color is used.
		if(symbol.getStrokeColor()!=null && symbol.getStrokeWidth()!=null){
			canvas.setLineWidth(symbol.getStrokeWidth().floatValue());
			canvas.setStrokeStyle(symbol.getStrokeColor());
		}
		else {
			canvas.setLineWidth(DEFAULT_STROKE_WIDTH);
			canvas.setStrokeStyle(DEFAULT_STROKE_COLOR);
		}
		// Without a fill color the fill style is left as it is, and endDrawingLegendSymbol skips
		// fill().
		if(symbol.getFillColor()!=null){
			canvas.setFillStyle(symbol.getFillColor());
		}
	}
	
	/**
	 * Draws the legend element based on symbol properties.
	 */
	protected void endDrawingLegendSymbol(LegendSymbol symbol, boolean forceStroke){
		
		// forceStroke lets the default rectangle take a stroke call even when the symbol has no
		// stroke settings.
		if(forceStroke || (symbol.getStrokeColor()!=null && symbol.getStrokeWidth()!=null)){
			canvas.stroke();
		}
		if(symbol.getFillColor()!=null){
			canvas.fill();
		}
		closeCanvas();
	}
	
	/**
	 * Draws an element's label.
	 */
	protected void drawLabel(LegendItem legendItem){
		
		Label lb = new Label(legendItem.getLabel());
		lb.setStyleName(LegendPanelResources.INSTANCE.css().legendLabel());		
		// The label is attached before it is measured, since the offset sizes are read from the
		// added widget.
		legendPanel.add(lb, leftLabel, top);		
		int lbWidth = lb.getOffsetWidth();
		int lbHeight = lb.getOffsetHeight();
		//ALIGN WITH ELEMENT MIDDLE.
		legendPanel.setWidgetPosition(lb, leftLabel, top + eltHeight / 2 - lbHeight / 2) ;
		if (lbWidth > maxLabelWidth) maxLabelWidth = lbWidth;
	}
	
	/**
	 * Gets the rotation angle in radian from a PointLegendSymbol.
	 * Returns a <tt> 0.0 </tt> angle when no rotation is set.
	 * 
	 * @param symbol - point symbol to apply rotation on.
	 * @return angle in radian to rotate the symbol.
	 */
	protected double getRotationInRad(PointLegendSymbol symbol){
		
		double angleDeg = 0;
		if (symbol.getRotation() != null) {
			angleDeg = symbol.getRotation().floatValue();
		}
		// 90 degrees gives π/2, and a missing rotation gives 0.
		return angleDeg * Math.PI / 180; //CONVERTS TO ANGLE IN RAD.
	}
	
	@Override
	public void drawCircleLegendSymbol(PointLegendSymbol symbol) {
		
		initCanvas(symbol);
		canvas.beginPath();
		// The end angle of 360 is in radians, and since it is more than 2π the circle closes.
		canvas.arc(eltWidth / 2.0, eltHeight / 2.0, symbol.getSize().floatValue() / 2.0, 0, 360, false);
		canvas.closePath();
		endDrawingLegendSymbol(symbol,false);
	}
	
	@Override
	public void drawSquareLegendSymbol(PointLegendSymbol symbol) {
	
		initCanvas(symbol);
		double angle = getRotationInRad(symbol);
		double symbolSize = symbol.getSize().floatValue();
		double w = eltWidth, h=eltHeight;
		
		canvas.beginPath();
		double xOrg = -symbolSize/2;
		double yOrg = -symbolSize/2;
		moveTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize/2;
		yOrg = -symbolSize/2;
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize/2;
		yOrg = symbolSize/2;
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = -symbolSize/2;
		yOrg = symbolSize/2;
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		canvas.closePath();
		endDrawingLegendSymbol(symbol,false);
	}
	
	@Override
	public void drawTriangleLegendSymbol(PointLegendSymbol symbol) {
		
		initCanvas(symbol);
		double angle = getRotationInRad(symbol);
		double symbolSize = symbol.getSize().floatValue();
		double w = eltWidth, h=eltHeight;
		
		canvas.beginPath();
		// The vertices are at 270, 30 and 150 degrees on radius size/2, which gives an equilateral
		// triangle with its apex up.
		double xOrg = symbolSize / 2 * Math.cos(3 * Math.PI / 2);
		double yOrg = symbolSize / 2 * Math.sin(3 * Math.PI / 2);
		moveTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize / 2 * Math.cos(Math.PI / 6);
		yOrg = symbolSize / 2 * Math.sin(Math.PI / 6);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize / 2 * Math.cos(5 * Math.PI / 6);
		yOrg = symbolSize / 2 * Math.sin(5 * Math.PI / 6);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		canvas.closePath();
		endDrawingLegendSymbol(symbol,false);
	}
	
	@Override
	public void drawCrossLegendSymbol(PointLegendSymbol symbol) {
		
		initCanvas(symbol);
		double angle = getRotationInRad(symbol);
		double symbolSize = symbol.getSize().floatValue();
		double w = eltWidth, h=eltHeight;
		
		//Determines intersection between the 2 major arcs.
		double x1, x2, y1, y2;
		// The inner corner of the cross is where the line through the outer points at 3π/16 and
		// 21π/16 meets the x axis. The slope comes out as 1 and the crossing is about 0.276 *
		// size/2, so a size of 10 gives inner corners about 1.38 px from the centre.
		x1 = (symbolSize/2) * Math.cos(3*Math.PI/16);
		y1 = (symbolSize/2) * Math.sin(3*Math.PI/16);
		x2 = (symbolSize/2) * Math.cos(21*Math.PI/16);
		y2 = (symbolSize/2) * Math.sin(21*Math.PI/16);
		//Solve line function.
		//ax=y1-b
		//ax2=y2-b
		double a = (y1-y2) / (x1-x2);
		double b = y1 - (a*x1);
		double intersection = -b / a;
		
		canvas.beginPath();
		double xOrg = intersection * 1.0;
		double yOrg = intersection * 0.0;
		moveTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = (symbolSize/2) * Math.cos(3*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(3*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = (symbolSize/2) * Math.cos(5*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(5*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = intersection * Math.cos(Math.PI/2);
		yOrg = intersection * Math.sin(Math.PI/2);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);

		xOrg = (symbolSize/2) * Math.cos(11*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(11*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = (symbolSize/2) * Math.cos(13*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(13*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = intersection * Math.cos(Math.PI);
		yOrg = intersection * Math.sin(Math.PI);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);

		xOrg = (symbolSize/2) * Math.cos(19*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(19*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = (symbolSize/2) * Math.cos(21*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(21*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = intersection * Math.cos(3*Math.PI/2);
		yOrg = intersection * Math.sin(3*Math.PI/2);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);

		xOrg = (symbolSize/2) * Math.cos(27*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(27*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = (symbolSize/2) * Math.cos(29*Math.PI/16);
		yOrg = (symbolSize/2) * Math.sin(29*Math.PI/16);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		canvas.closePath();
		endDrawingLegendSymbol(symbol,false);		
	}
	
	
	@Override
	public void drawStarLegendSymbol(PointLegendSymbol symbol) {

		initCanvas(symbol);
		double angle = getRotationInRad(symbol);
		double symbolSize = symbol.getSize().floatValue();
		double w = eltWidth, h=eltHeight;

		canvas.beginPath();
		// The outer points sit at radius size/2 from 270 degrees in steps of 72, and the inner
		// points at size/4 are offset by 36 degrees, giving five arms with one pointing up.
		double xOrg = symbolSize / 2 * Math.cos(3 * Math.PI / 2);
		double yOrg = symbolSize / 2 * Math.sin(3 * Math.PI / 2);
		moveTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize / 4 * Math.cos(17 * Math.PI / 10);
		yOrg = symbolSize / 4 * Math.sin(17 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);

		xOrg = symbolSize / 2 * Math.cos(19 * Math.PI / 10);
		yOrg = symbolSize / 2 * Math.sin(19 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize / 4 * Math.cos(21 * Math.PI / 10);
		yOrg = symbolSize / 4 * Math.sin(21 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);

		xOrg = symbolSize / 2 * Math.cos(23 * Math.PI / 10);
		yOrg = symbolSize / 2 * Math.sin(23 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize / 4 * Math.cos(25 * Math.PI / 10);
		yOrg = symbolSize / 4 * Math.sin(25 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);

		xOrg = symbolSize / 2 * Math.cos(27 * Math.PI / 10);
		yOrg = symbolSize / 2 * Math.sin(27 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize / 4 * Math.cos(29 * Math.PI / 10);
		yOrg = symbolSize / 4 * Math.sin(29 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);

		xOrg = symbolSize / 2 * Math.cos(31 * Math.PI / 10);
		yOrg = symbolSize / 2 * Math.sin(31 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		xOrg = symbolSize / 4 * Math.cos(33 * Math.PI / 10);
		yOrg = symbolSize / 4 * Math.sin(33 * Math.PI / 10);
		lineTo(canvas,xOrg,yOrg,w/2,h/2,angle);
		canvas.closePath();
		endDrawingLegendSymbol(symbol,false);		
	}

	
	@Override
	public void drawPolygonLegendSymbol(PolygonLegendSymbol symbol) {

		initCanvas(symbol);
		canvas.beginPath();
		// The outline is inset by at least 2 px, or by the stroke width if larger, so the stroke
		// stays inside the cell.
		double strokeW = 2d;
		if(symbol.getStrokeWidth() != null) strokeW = Math.max(strokeW, symbol.getStrokeWidth().floatValue());
		double canvasH = eltHeight - strokeW;
		double canvasW = eltWidth - strokeW;
		double xOrg = strokeW;
		double yOrg = 2.0*eltHeight / 3.0;
		canvas.moveTo(xOrg,yOrg);
		xOrg = canvasW / 3;
		yOrg = canvasH;
		canvas.lineTo(xOrg,yOrg);
		xOrg = canvasW;
		yOrg = 2*canvasH / 3;
		canvas.lineTo(xOrg,yOrg);
		xOrg = canvasW / 2;
		yOrg = canvasH / 2;
		canvas.lineTo(xOrg,yOrg);
		xOrg = 2*canvasW / 3;
		yOrg = strokeW;
		canvas.lineTo(xOrg,yOrg);
		xOrg = canvasW / 4;
		yOrg = canvasH / 4;
		canvas.lineTo(xOrg,yOrg);
		canvas.closePath();
		endDrawingLegendSymbol(symbol,false);		
	}

	@Override
	public void drawLineLegendSymbol(LineLegendSymbol symbol) {

		initCanvas(symbol);
		canvas.beginPath();
		
		double strokeW = 4d;
		double y1 = eltHeight - strokeW;
		double x2 = eltWidth - strokeW ;
		canvas.moveTo(strokeW,y1); //STARTING PT.
		
		if (symbol.getDashArray() != null && symbol.getDashArray().length > 0) {
			
			// The line runs from bottom-left (4, eltHeight - 4) to top-right, for example (4, 12)
			// to (32, 4) in a 36 x 16 cell. The slope is negative, so each step lowers y.
			double a = (y1 - strokeW) / (strokeW - x2); //LINE SLOPE.
			double angle = Math.atan(a); //ANGLE IN RAD.
			double x=strokeW, y =y1;
			// The dash array is repeated until x passes x2. Even entries draw and odd entries are
			// gaps, and a step that would cross x2 is dropped.
			while (x < x2) {
				for (int i = 0; i<symbol.getDashArray().length; i++) { //DOES NOT MATTER IF WE END IN A WRONG STEP.
					double len = symbol.getDashArray()[i];
					x += len * Math.cos(angle) ;
					y += len* Math.sin(angle);
					if (x > x2) break;
					if (i % 2 == 0) canvas.lineTo(x, y);
					else canvas.moveTo(x, y);
				}		
			}

		}
		else //SOLID LINE
			canvas.lineTo(x2, strokeW);

		endDrawingLegendSymbol(symbol,false);				
	}

	@Override
	public void beforeDrawingLegendItem(LegendItem legendItem) {
		if (!isGradient) canvas = null; //SET TO NULL FOR UNIQUE SYMBOLS NOT IN GRADIENTS.
		else itemLabel = legendItem.getLabel(); //RETRIEVES PARENT SYMBOL LABEL.
	}
	
	@Override
	public void afterDrawingLegendItem(LegendItem legendItem) {
		
		if (!isGradient) //GRADIENT SYMBOLS ARE DRAWN IN DRAW GRADIENT METHOD.
		{
			drawLabel(legendItem);
			// Moves down one row; the width is set once the last item is placed.
			top += eltHeight + ELT_SEP;
			currentElt++;
			if (currentElt == nbElements) adjustPanelSize();			
		}
	}

	
}
