<?xml version="1.0" encoding="UTF-8"?>
<!-- A theme document (its resource name, its look and feel and its colours) becomes the script
     that sets the look and feel and the UIManager keys that the manager reads. The colours are
     plain Colors, so that every look and feel paints them (the project tree's background). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/theme">
		<java>
			<void class="javax.swing.UIManager" method="setLookAndFeel">
				<string><xsl:value-of select="@laf"/></string>
			</void>
			<void class="javax.swing.UIManager" method="put">
				<string>name</string>
				<string><xsl:value-of select="@name"/></string>
			</void>
			<void class="javax.swing.UIManager" method="put">
				<string>window</string>
				<object class="java.awt.Color">
					<int>255</int>
					<int>255</int>
					<int>255</int>
				</object>
			</void>
			<xsl:for-each select="color">
				<void class="javax.swing.UIManager" method="put">
					<string><xsl:value-of select="@key"/></string>
					<object class="java.awt.Color">
						<int><xsl:value-of select="@red"/></int>
						<int><xsl:value-of select="@green"/></int>
						<int><xsl:value-of select="@blue"/></int>
					</object>
				</void>
			</xsl:for-each>
			<xsl:call-template name="images">
				<xsl:with-param name="keys" select="concat('projectIcon groupIcon lineIcon serviceIcon selectorIcon',
					' menuProjectIcon menuServiceIcon menuSelectorIcon folderIcon newIcon openIcon saveIcon',
					' upIcon downIcon deleteIcon windowIcon trayIcon splashImage')"/>
			</xsl:call-template>
			<!-- The HTTP monitor's tree. -->
			<xsl:call-template name="images">
				<xsl:with-param name="keys" select="'activeIcon clientIcon serverIcon fileIcon connectIcon'"/>
			</xsl:call-template>
		</java>
	</xsl:template>

	<!-- Each key gets the image of its name under images/. -->
	<xsl:template name="images">
		<xsl:param name="keys"/>
		<xsl:variable name="key" select="substring-before(concat($keys, ' '), ' ')"/>
		<void class="javax.swing.UIManager" method="put">
			<string><xsl:value-of select="$key"/></string>
			<object class="javax.swing.ImageIcon">
				<object class="valravan.hyperpool.Reader" method="get">
					<string>/valravan/manager/resources/images/<xsl:value-of select="$key"/>.png</string>
				</object>
			</object>
		</void>
		<xsl:if test="contains($keys, ' ')">
			<xsl:call-template name="images">
				<xsl:with-param name="keys" select="substring-after($keys, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>
</xsl:stylesheet>
