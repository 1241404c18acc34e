<StyledLayerDescriptor><NamedLayer><Name>points</Name></StyledLayerDescriptor>
