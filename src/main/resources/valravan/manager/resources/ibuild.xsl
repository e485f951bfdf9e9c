<?xml version="1.0" encoding="UTF-8"?>
<!-- The manager's side: the load document becomes the window; a model, or a fragment of one,
     becomes its units with their panels as cards, put in the order of build.xsl; the window
     document moves the visible card into its own window; close stops the editor. The objects
     that these documents share are kept in the map of IReader.getParameter(). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="xml" encoding="UTF-8"/>

	<xsl:template match="/load">
		<java>
			<xsl:apply-templates select="manager/node()" mode="load"/>
		</java>
	</xsl:template>

	<xsl:template match="/close">
		<java>
			<xsl:call-template name="shared">
				<xsl:with-param name="names" select="'editor cards writer miSave btSave'"/>
			</xsl:call-template>
			<void idref="editor">
				<void method="stop"/>
			</void>
			<void idref="cards">
				<void method="removeAll"/>
			</void>
			<void idref="writer">
				<void method="setOut">
					<null/>
				</void>
			</void>
			<xsl:call-template name="enable">
				<xsl:with-param name="id" select="'miSave'"/>
				<xsl:with-param name="value" select="'false'"/>
			</xsl:call-template>
			<xsl:call-template name="enable">
				<xsl:with-param name="id" select="'btSave'"/>
				<xsl:with-param name="value" select="'false'"/>
			</xsl:call-template>
		</java>
	</xsl:template>

	<!-- The visible card in its own window; closing the window puts it back (IListener). -->
	<xsl:template match="/window">
		<java>
			<xsl:call-template name="shared">
				<xsl:with-param name="names" select="'window frame tree cards map miCloseWindow windows'"/>
			</xsl:call-template>
			<void idref="window">
				<void method="get" id="panel"/>
			</void>
			<void idref="tree">
				<void method="getLastSelectedPathComponent">
					<void method="getUserObject" id="unit"/>
				</void>
			</void>
			<void idref="unit">
				<void method="hashCode" id="hash"/>
				<void method="toString" id="title"/>
			</void>
			<object class="java.lang.String" method="valueOf" id="name">
				<object idref="hash"/>
			</object>
			<object class="javax.swing.JDialog" id="dialog">
				<object idref="frame"/>
				<object idref="title"/>
				<void property="defaultCloseOperation">
					<int>2</int>
				</void>
				<void property="contentPane">
					<object idref="panel"/>
				</void>
				<void method="addWindowListener">
					<object class="valravan.hyperpool.IListener">
						<object idref="cards"/>
						<object idref="panel"/>
						<object idref="name"/>
						<object idref="map"/>
						<object idref="miCloseWindow"/>
						<object idref="windows"/>
						<object idref="tree"/>
					</object>
				</void>
				<void method="pack"/>
				<void method="setLocationRelativeTo">
					<object idref="frame"/>
				</void>
			</object>
			<void idref="map">
				<void method="put">
					<object idref="name"/>
					<object idref="dialog"/>
				</void>
			</void>
			<void idref="windows">
				<void method="add">
					<object idref="dialog"/>
				</void>
			</void>
			<xsl:call-template name="enable">
				<xsl:with-param name="id" select="'miCloseWindow'"/>
				<xsl:with-param name="value" select="'true'"/>
			</xsl:call-template>
			<void idref="dialog">
				<void property="visible">
					<boolean>true</boolean>
				</void>
			</void>
		</java>
	</xsl:template>

	<!-- A model or a fragment: a whole project then turns on the editor's selection of the
	     user's additions, and Save writes to the file that it was read from. -->
	<xsl:template match="/java">
		<java>
			<xsl:call-template name="shared">
				<xsl:with-param name="names" select="'editor cards writer'"/>
			</xsl:call-template>
			<xsl:apply-templates select="object"/>
			<xsl:if test="object/void[@property='userObject']/object/@class = 'valravan.hyperpool.Project'">
				<void idref="editor">
					<void method="setManual">
						<boolean>true</boolean>
					</void>
				</void>
				<void idref="reader">
					<void method="getIn" id="in"/>
				</void>
				<void idref="writer">
					<void method="setOut">
						<object idref="in"/>
					</void>
				</void>
			</xsl:if>
		</java>
	</xsl:template>

	<!-- A tree node: its unit and its panel, the panel as the unit's card, the unit put, then
	     the children, and the editor goes back up after a line's or a group's children, as in
	     build.xsl. -->
	<xsl:template match="object">
		<xsl:variable name="unit" select="void[@property='userObject']/object"/>
		<xsl:variable name="id" select="generate-id($unit)"/>
		<xsl:variable name="class" select="$unit/@class"/>
		<xsl:apply-templates select="$unit" mode="unit">
			<xsl:with-param name="id" select="$id"/>
		</xsl:apply-templates>
		<void idref="{$id}">
			<void method="hashCode" id="{$id}h"/>
			<void method="toString" id="{$id}t"/>
		</void>
		<void idref="cards">
			<void method="add">
				<object class="java.lang.String" method="valueOf">
					<object idref="{$id}h"/>
				</object>
				<xsl:apply-templates select="$unit" mode="panel">
					<xsl:with-param name="id" select="$id"/>
				</xsl:apply-templates>
			</void>
		</void>
		<void idref="editor">
			<void method="put">
				<object idref="{$id}"/>
			</void>
		</void>
		<xsl:apply-templates select="void[@method='add']/object"/>
		<xsl:if test="$class = 'valravan.hyperpool.Line'">
			<void idref="editor">
				<void method="upLine"/>
			</void>
		</xsl:if>
		<xsl:if test="$class = 'valravan.hyperpool.Group' and void[@method='add']">
			<void idref="editor">
				<void method="upGroup"/>
			</void>
		</xsl:if>
	</xsl:template>

	<!-- The units: Project, Group and Line keep their name; each element class of a package
	     gets its own template of mode unit (and of mode panel); any other element is a plain
	     service or selector. -->
	<xsl:template match="object[@class='valravan.hyperpool.Project' or @class='valravan.hyperpool.Group'
			or @class='valravan.hyperpool.Line']" mode="unit">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.I{substring-after(@class, 'valravan.hyperpool.')}" id="{$id}">
			<xsl:copy-of select="void[@property='name']"/>
		</object>
	</xsl:template>

	<xsl:template match="object" mode="unit">
		<xsl:param name="id"/>
		<xsl:variable name="kind">
			<xsl:choose>
				<xsl:when test="contains(@class, 'Selector')">Selector</xsl:when>
				<xsl:otherwise>Service</xsl:otherwise>
			</xsl:choose>
		</xsl:variable>
		<object class="valravan.hyperpool.I{$kind}" id="{$id}">
			<class>valravan.hyperpool.<xsl:value-of select="$kind"/>MBean</class>
			<object class="javax.swing.UIManager" method="getString">
				<string><xsl:value-of select="translate($kind, 'SL', 'sl')"/></string>
			</object>
		</object>
	</xsl:template>

	<!-- The panels: a title over an empty panel, unless the unit's class has its own. -->
	<xsl:template match="object" mode="panel">
		<xsl:param name="id"/>
		<object class="valravan.hyperpool.IPanel">
			<string>Panel.background</string>
			<void property="layout">
				<object class="java.awt.BorderLayout"/>
			</void>
			<void method="add">
				<object class="valravan.hyperpool.ITitle">
					<object idref="{$id}t"/>
				</object>
				<string>North</string>
			</void>
		</object>
	</xsl:template>

	<!-- The owner as "reader", and the named objects of its map under their names. -->
	<xsl:template name="shared">
		<xsl:param name="names"/>
		<void method="getOwner" id="reader">
			<void method="getParameter" id="shared"/>
		</void>
		<xsl:call-template name="get">
			<xsl:with-param name="names" select="$names"/>
		</xsl:call-template>
	</xsl:template>

	<xsl:template name="get">
		<xsl:param name="names"/>
		<xsl:variable name="name" select="substring-before(concat($names, ' '), ' ')"/>
		<void idref="shared">
			<void method="get" id="{$name}">
				<string><xsl:value-of select="$name"/></string>
			</void>
		</void>
		<xsl:if test="contains($names, ' ')">
			<xsl:call-template name="get">
				<xsl:with-param name="names" select="substring-after($names, ' ')"/>
			</xsl:call-template>
		</xsl:if>
	</xsl:template>

	<xsl:template name="enable">
		<xsl:param name="id"/>
		<xsl:param name="value"/>
		<void idref="{$id}">
			<void property="enabled">
				<boolean><xsl:value-of select="$value"/></boolean>
			</void>
		</void>
	</xsl:template>

	<!-- The load document: XMLDecoder statements, with short forms for the window's texts
	     (keys of the bundle, put into UIManager's defaults first), menus, menu items, toolbar
	     buttons, dialogs whose content pane is their JOptionPane (all dialogs go into the list
	     "windows" that a new theme updates), catalogue entries, action listeners, and the
	     objects shared with the later documents. -->
	<xsl:template match="*" mode="load">
		<xsl:copy>
			<xsl:copy-of select="@*"/>
			<xsl:apply-templates select="node()" mode="load"/>
		</xsl:copy>
	</xsl:template>

	<xsl:template match="text" mode="load">
		<object class="javax.swing.UIManager" method="getString">
			<string><xsl:value-of select="."/></string>
		</object>
	</xsl:template>

	<xsl:template match="menu" mode="load">
		<void method="add">
			<object class="javax.swing.JMenu" id="{@id}">
				<xsl:call-template name="text"/>
				<xsl:apply-templates select="*" mode="load"/>
			</object>
		</void>
	</xsl:template>

	<xsl:template match="separator" mode="load">
		<void method="addSeparator"/>
	</xsl:template>

	<xsl:template match="item" mode="load">
		<void method="add">
			<object class="javax.swing.JMenuItem" id="{@id}">
				<xsl:call-template name="text"/>
				<xsl:call-template name="command"/>
			</object>
		</void>
	</xsl:template>

	<xsl:template match="button" mode="load">
		<void method="add">
			<object class="valravan.hyperpool.IButton" id="{@id}">
				<string><xsl:value-of select="@icon"/></string>
				<null/>
				<xsl:call-template name="text"/>
				<xsl:call-template name="command"/>
			</object>
		</void>
	</xsl:template>

	<xsl:template name="text">
		<object class="javax.swing.UIManager" method="getString">
			<string><xsl:value-of select="@key"/></string>
		</object>
	</xsl:template>

	<xsl:template name="command">
		<xsl:if test="@command">
			<void property="actionCommand">
				<string><xsl:value-of select="@command"/></string>
			</void>
		</xsl:if>
	</xsl:template>

	<xsl:template match="dialog" mode="load">
		<object class="javax.swing.JDialog" id="{@id}">
			<object idref="frame"/>
			<xsl:call-template name="text"/>
			<boolean>true</boolean>
			<void property="contentPane">
				<object class="javax.swing.JOptionPane">
					<xsl:apply-templates select="*" mode="load"/>
					<int><xsl:value-of select="@type"/></int>
					<int><xsl:value-of select="@option"/></int>
				</object>
			</void>
			<void method="pack"/>
		</object>
		<void idref="windows">
			<void method="add">
				<object idref="{@id}"/>
			</void>
		</void>
	</xsl:template>

	<xsl:template match="listen" mode="load">
		<void idref="{@source}">
			<void method="addActionListener">
				<xsl:if test="@listener">
					<object idref="{@listener}"/>
				</xsl:if>
				<xsl:apply-templates select="*" mode="load"/>
			</void>
		</void>
	</xsl:template>

	<!-- The objects of ids go into the map that the later documents read. -->
	<xsl:template match="share" mode="load">
		<xsl:param name="ids" select="concat(@ids, ' ')"/>
		<xsl:variable name="id" select="substring-before($ids, ' ')"/>
		<void idref="shared">
			<void method="put">
				<string><xsl:value-of select="$id"/></string>
				<object idref="{$id}"/>
			</void>
		</void>
		<xsl:if test="contains(substring-after($ids, ' '), ' ')">
			<xsl:apply-templates select="." mode="load">
				<xsl:with-param name="ids" select="substring-after($ids, ' ')"/>
			</xsl:apply-templates>
		</xsl:if>
	</xsl:template>

	<xsl:template match="folder|entry" mode="load">
		<void method="add">
			<object class="javax.swing.tree.DefaultMutableTreeNode">
				<xsl:choose>
					<xsl:when test="@resource">
						<object class="valravan.hyperpool.IResource">
							<xsl:call-template name="text"/>
							<string><xsl:value-of select="@resource"/></string>
						</object>
					</xsl:when>
					<xsl:otherwise>
						<xsl:call-template name="text"/>
					</xsl:otherwise>
				</xsl:choose>
				<xsl:apply-templates select="*" mode="load"/>
			</object>
		</void>
	</xsl:template>
</xsl:stylesheet>
