package zaltevo.v0834api00.sam.configuration;

import zaltevo.v0834api00.sam.jal.ControllerInfo;

class SideBySideController extends PhysicalController
{
	/* Builds the controller from a type number instead of a ControllerInfo object */
	SideBySideController(int controllerType)
	{
		this(null);

		if (controllerType == 3)
		{
			m_ControllerType = "ICON_2772CONTROLLER_";
		}
		else
		{
			m_ControllerType = "ICON_2882CONTROLLER_";
		}
	}

	SideBySideController(ControllerInfo controllerInfo)
	{
		super(controllerInfo);
		m_ControllerType = "ICON_2772CONTROLLER_";

		// Set the size of the entire component
		super.setSize(105, 30);

		// Reset the size and the location of the assoc. icon label
		m_ControllerAssocIconLabel.setBounds(0, 7, 10, 10);

		// Set the size and the location of the button
		m_ControllerIconButton.setBounds(10, 0, 95, 30);

		// reset the preferred size
		setPreferredSize(getSize());

		updateObject(controllerInfo);
	} // SideBySideController()
} // class SideBySideController
