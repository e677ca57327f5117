MERGE INTO AccountDefinition VALUES (1, 'Help Desk', TRUE), (2, 'Acme', FALSE), (3, 'Globex & Co', FALSE);
MERGE INTO SiteDefinition VALUES (10, 1, 'Head office'), (20, 2, 'London'), (21, 2, 'Paris'), (30, 3, 'Berlin'), (31, 3, 'Paris');
MERGE INTO DepartmentDefinition VALUES (100, 10, 'IT'), (200, 20, 'Sales'), (202, 20, 'Audit'), (201, 21, 'Finance'), (300, 30, 'Support');
MERGE INTO SDUser VALUES (1, 'admin', 'Ada', 'Technician'), (2, 'tech', 'Tom', 'Technician'), (3, 'guest', 'Rita', 'Requester'), (4, NULL, 'Bob', 'Requester');
MERGE INTO UserSiteMapping VALUES (1, 10), (1, 20), (1, 21), (1, 30), (2, 20), (3, 20), (4, 21), (4, 30);
