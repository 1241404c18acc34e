<?xml version="1.0" encoding="UTF-8"?>
<!-- One layer for each kind of legend. The lines layer is written in Symbology Encoding 1.1. -->
<StyledLayerDescriptor version="1.0.0" xmlns="http://www.opengis.net/sld"
    xmlns:se="http://www.opengis.net/se" xmlns:ogc="http://www.opengis.net/ogc">
  <NamedLayer>
    <Name>points</Name>
    <UserStyle>
      <Title>Stations</Title>
      <FeatureTypeStyle>
        <Rule>
          <Title>Circle</Title>
          <PointSymbolizer><Graphic>
            <Mark><WellKnownName>circle</WellKnownName>
              <Fill><CssParameter name="fill">#ff0000</CssParameter></Fill>
              <Stroke><CssParameter name="stroke">#000000</CssParameter><CssParameter name="stroke-width">1</CssParameter></Stroke>
            </Mark><Size>12</Size>
          </Graphic></PointSymbolizer>
        </Rule>
        <Rule>
          <Name>square</Name>
          <PointSymbolizer><Graphic>
            <Mark><Fill><CssParameter name="fill">#00aa00</CssParameter></Fill></Mark>
          </Graphic></PointSymbolizer>
        </Rule>
        <Rule>
          <Title>Triangle</Title>
          <PointSymbolizer><Graphic>
            <Mark><WellKnownName>triangle</WellKnownName><Fill><CssParameter name="fill">#0000ff</CssParameter></Fill></Mark>
            <Size>14</Size><Rotation><ogc:Literal>180</ogc:Literal></Rotation>
          </Graphic></PointSymbolizer>
        </Rule>
        <Rule>
          <Title>Cross</Title>
          <PointSymbolizer><Graphic>
            <Mark><WellKnownName>cross</WellKnownName><Fill><CssParameter name="fill">#ff8800</CssParameter></Fill></Mark>
            <Size>14</Size><Rotation>45</Rotation>
          </Graphic></PointSymbolizer>
        </Rule>
        <Rule>
          <Title>Star</Title>
          <PointSymbolizer><Graphic>
            <Mark><WellKnownName>star</WellKnownName><Fill><CssParameter name="fill">#ffdd00</CssParameter></Fill></Mark>
            <Size>16</Size>
          </Graphic></PointSymbolizer>
        </Rule>
      </FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
  <NamedLayer>
    <se:Name>lines</se:Name>
    <UserStyle>
      <se:Description><se:Title>Roads</se:Title></se:Description>
      <se:FeatureTypeStyle>
        <se:Rule>
          <se:Description><se:Title>Highway</se:Title></se:Description>
          <se:LineSymbolizer><se:Stroke>
            <se:SvgParameter name="stroke">#cc0000</se:SvgParameter>
            <se:SvgParameter name="stroke-width">3</se:SvgParameter>
          </se:Stroke></se:LineSymbolizer>
        </se:Rule>
        <se:Rule>
          <se:Description><se:Title>Track</se:Title></se:Description>
          <se:LineSymbolizer><se:Stroke>
            <se:SvgParameter name="stroke">#555555</se:SvgParameter>
            <se:SvgParameter name="stroke-width">2</se:SvgParameter>
            <se:SvgParameter name="stroke-dasharray">4 2</se:SvgParameter>
          </se:Stroke></se:LineSymbolizer>
        </se:Rule>
      </se:FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
  <NamedLayer>
    <Name>polygons</Name>
    <UserStyle>
      <Title>Lakes</Title>
      <FeatureTypeStyle>
        <Rule>
          <Title>Lake</Title>
          <PolygonSymbolizer>
            <Fill><CssParameter name="fill">#66aaff</CssParameter></Fill>
            <Stroke><CssParameter name="stroke">#003366</CssParameter><CssParameter name="stroke-width">2</CssParameter></Stroke>
          </PolygonSymbolizer>
        </Rule>
      </FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
  <NamedLayer>
    <Name>ramp</Name>
    <UserStyle>
      <Title>Temperature</Title>
      <FeatureTypeStyle><Rule><RasterSymbolizer><ColorMap>
        <ColorMapEntry color="#0000ff" quantity="-10" label="-10 °C"/>
        <ColorMapEntry color="#ffffff" quantity="0"/>
        <ColorMapEntry color="#ff0000" quantity="30" label="30 °C"/>
      </ColorMap></RasterSymbolizer></Rule></FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
  <NamedLayer>
    <Name>ramp-descending</Name>
    <UserStyle>
      <Title>Depth</Title>
      <FeatureTypeStyle><Rule><RasterSymbolizer><ColorMap type="ramp">
        <ColorMapEntry color="#000066" quantity="100" label="100 m"/>
        <ColorMapEntry color="#3366cc" quantity="75" label="75 m"/>
        <ColorMapEntry color="#ccffff" quantity="0" label="0 m"/>
      </ColorMap></RasterSymbolizer></Rule></FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
  <NamedLayer>
    <Name>intervals</Name>
    <UserStyle>
      <Title>Rainfall</Title>
      <FeatureTypeStyle><Rule><RasterSymbolizer><ColorMap type="intervals">
        <ColorMapEntry color="#ffffcc" quantity="10" label="Under 10 mm"/>
        <ColorMapEntry color="#41b6c4" quantity="50" label="10 to 50 mm"/>
        <ColorMapEntry color="#253494" quantity="200" label="Over 50 mm"/>
      </ColorMap></RasterSymbolizer></Rule></FeatureTypeStyle>
    </UserStyle>
  </NamedLayer>
</StyledLayerDescriptor>
